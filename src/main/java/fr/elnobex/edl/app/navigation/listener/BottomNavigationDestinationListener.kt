/*
 * Shows or hides a BottomNavigationView with an animation each time the NavController moves to a
 * new destination. onDestinationChanged picks an enter and exit animation pair. It uses the
 * default pop animations when the basket is opened from a start tab or with no previous entry, and
 * for the change right after that; otherwise it uses the slide-from-left animations.
 * performAnimation then checks whether the new and previous destinations are in the hide list. It
 * starts the show or hide animation and changes the view's visibility from the animation
 * callbacks.
 */
package fr.elnobex.edl.app.navigation.listener

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.elnobex.edl.R

/**
 * One instance keeps a flag across calls, so its animation choice depends on the destination
 * change it saw just before.
 */
class BottomNavigationDestinationListener(private val bottomNavigationView: BottomNavigationView): NavController.OnDestinationChangedListener {

    /**
     * True when the last change opened the basket from a start destination or from no entry. It
     * makes the following change use the pop animations too, then is overwritten with that
     * change's own result.
     */
    private var _overridePredicate = false

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        val destinationID = destination.id
        val previousDestinationID = controller.previousBackStackEntry?.destination?.id
        // Example: going from fragment_search to fragment_basket gives true. Going from
        // fragment_product_details to fragment_basket, or from fragment_search to
        // fragment_account, gives false.
        val overridePopUp = (previousDestinationID == null || START_DESTINATION.contains(previousDestinationID)) && destinationID == R.id.fragment_basket

        when {
            (overridePopUp || _overridePredicate) -> performAnimation(destinationID, previousDestinationID, R.anim.nav_default_pop_enter_anim, R.anim.nav_default_exit_anim)
            else -> performAnimation(destinationID, previousDestinationID, R.anim.fragment_enter_from_left, R.anim.fragment_exit_to_left)
        }
        // Stored after the animation is chosen, so it affects only the next change, not this one.
        _overridePredicate = overridePopUp
    }

    /**
     * Only one of the two animation ids is used per call: enterAnimation when the bar is shown,
     * exitAnimation when it is hidden.
     */
    private fun performAnimation(destinationID: Int, previousDestinationID: Int?, enterAnimation: Int, exitAnimation: Int) {
        val shouldHideDestination = DESTINATION_WHICH_HIDE_NAVIGATION_BAR.contains(destinationID)
        // A null previous id (no back stack entry) is not in the array, so it counts as a
        // destination that shows the bar.
        val shouldHidePreviousDestination = DESTINATION_WHICH_HIDE_NAVIGATION_BAR.contains(previousDestinationID)

        // Bit 1: the destination hides the bar, bit 2: the previous destination hides the bar
        when(shouldHideDestination.toInt() or (shouldHidePreviousDestination.toInt() shl 1)) {
            // Mask values: 0 (neither hides) and 2 (leaving a hiding destination for a showing
            // one) both show the bar, and 1 hides it. 3 (both hide) matches no branch, so nothing
            // is animated. Example: fragment_basket to fragment_discover gives 0 or (1 shl 1) = 2.
            // The animation is skipped when the bar is already VISIBLE.
            NONE, START -> if (bottomNavigationView.visibility != View.VISIBLE) {
                AnimationUtils.loadAnimation(bottomNavigationView.context, enterAnimation).apply {
                    setAnimationListener(object: Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) = Unit
                        override fun onAnimationRepeat(animation: Animation?) = Unit
                        // Visibility becomes VISIBLE only when the enter animation ends, not when
                        // it starts.
                        override fun onAnimationEnd(animation: Animation?) {
                            bottomNavigationView.visibility = View.VISIBLE
                        }
                    })
                    bottomNavigationView.startAnimation(this)
                }
            }
            END -> if (bottomNavigationView.visibility != View.GONE) {
                AnimationUtils.loadAnimation(bottomNavigationView.context, exitAnimation).apply {
                    setAnimationListener(object: Animation.AnimationListener {
                        // Set to GONE as soon as the exit animation starts, so a further hide
                        // request during the animation fails the GONE check and starts nothing.
                        override fun onAnimationStart(animation: Animation?) {
                            bottomNavigationView.visibility = View.GONE
                        }
                        override fun onAnimationRepeat(animation: Animation?) = Unit
                        override fun onAnimationEnd(animation: Animation?) = Unit
                    })
                    bottomNavigationView.startAnimation(this)
                }
            }
        }
    }

    companion object {
        /**
         * Values of the two-bit mask built in performAnimation; a mask of 3 has no constant and no
         * branch.
         */
        private const val NONE = 0
        private const val END = 1
        private const val START = 2

        /**
         * Destinations shown without the bottom bar; contains scans this array linearly on every
         * change.
         */
        private val DESTINATION_WHICH_HIDE_NAVIGATION_BAR = arrayOf(
                R.id.fragment_product_category_kids,
                R.id.fragment_kids_story,
                R.id.fragment_sign_in,
                R.id.fragment_recover,
                R.id.fragment_register,
                R.id.fragment_personal_information,
                R.id.fragment_update_password,
                R.id.fragment_bookstore_list,
                R.id.fragment_children_list,
                R.id.fragment_edit_child,
                R.id.fragment_interest_selection,
                R.id.fragment_address_list,
                R.id.fragment_address_details,
                R.id.fragment_avatar,
                R.id.fragment_order_list,
                R.id.fragment_order_details,
                R.id.fragment_basket,
                R.id.fragment_payment_methods,
                R.id.fragment_new_payment_method,
                R.id.fragment_search_result,
                R.id.fragment_all_authors,
                R.id.fragment_author_details,
                R.id.fragment_product_category,
                R.id.fragment_heroes_and_series,
                R.id.fragment_themes,
                R.id.fragment_theme_details,
                R.id.fragment_hero_details,
                R.id.fragment_filter,
                R.id.fragment_product_details,
                R.id.fragment_reading_list_details,
                R.id.fragment_billing_address_list,
                R.id.fragment_basket_summary_details,
                R.id.fragment_digital_library,
                R.id.fragment_news,
                R.id.fragment_news_details,
                R.id.fragment_download_options,
                R.id.fragment_audio_player,
                R.id.fragment_digital_product_detail,
                R.id.fragment_news_letter,
                R.id.fragment_news_letter_registration,
                R.id.fragment_store_detail,
                R.id.fragment_book_store_maps
        )

        /**
         * Top-level destinations; opening the basket from one of these, or with no previous entry,
         * selects the pop animations.
         */
        private val START_DESTINATION = arrayOf(
            R.id.fragment_discover,
            R.id.fragment_search,
            R.id.fragment_suggestions,
            R.id.fragment_library,
            R.id.fragment_account
        )
    }
}

/**
 * Maps true to 1 and false to 0 so the two hide flags can be packed into a bit mask.
 */
private fun Boolean.toInt(): Int = if (this) 1 else 0
