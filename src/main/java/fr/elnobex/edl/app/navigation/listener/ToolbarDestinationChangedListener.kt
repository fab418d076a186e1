/*
 * Configures a shared Toolbar for each navigation destination it handles: its title, title style,
 * logo, elevation and navigation mode. onDestinationChanged first restores the elevation. It then
 * switches on the destination id and calls one of the private Toolbar extensions, some of which
 * read the title from the destination's arguments. The navigation button and profile display are
 * handed to the four constructor callbacks. stopObserveProfile runs for up or close navigation,
 * and observeProfile runs for the profile screens.
 */
package fr.elnobex.edl.app.navigation.listener

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.data.model.profile.type.ProfileType

/**
 * The callbacks receive the same toolbar passed here. Destinations not listed in the when get no
 * callback and keep the previous title, logo and navigation, with only the elevation reset.
 */
class ToolbarDestinationChangedListener(
    private val toolbar: Toolbar,
    private val observeProfile: (Toolbar) -> Unit,
    private val stopObserveProfile: (Toolbar) -> Unit,
    private val setUpNavigateUp: (Toolbar) -> Unit,
    private val setCloseNavigation: (Toolbar) -> Unit
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Elevation is restored on every change first, so the branches below only need to remove
        // it. Without this, a screen that removed it would leave the next screen flat.
        toolbar.apply {
            addElevation()
            when (destination.id) {
                // Throws IllegalArgumentException when the destination has no arguments; the title
                // is a string resource id read as an Int.
                R.id.fragment_product_category_kids -> requireNotNull(arguments) { "No arg provided" }.run {
                    makeUpNavigation(getInt("ProductCategoryKidsTitle"))
                }
                R.id.fragment_personal_information -> makeUpNavigation(R.string.personal_information_title)
                R.id.fragment_sign_in -> makeUpNavigation(R.string.sign_in_title)
                R.id.fragment_register -> makeUpNavigation(R.string.register_title)
                R.id.fragment_confirm_sign_in -> makeUpNavigation(R.string.confirm_sign_in_title)
                R.id.fragment_recover -> makeUpNavigation(R.string.recover_title)
                R.id.fragment_update_password -> makeUpNavigation(R.string.update_password_title)
                R.id.fragment_children_list -> makeUpNavigation(R.string.children_list_title)
                // The edit type string picks the title. The new value gives new_child_title, and
                // either edit value gives edit_child_title. A missing or unknown value throws
                // IllegalArgumentException.
                R.id.fragment_edit_child -> requireNotNull(arguments) { "No arg provided" }.run {
                    makeUpNavigation(getString("arg_key_edit_type")?.let { editType ->
                        when (editType) {
                            "arg_value_edit_type_new" -> R.string.new_child_title
                            "arg_value_edit_type_edit", "arg_value_create_and_edit_type_edit" -> R.string.edit_child_title
                            else -> throw IllegalArgumentException("No arg provided for key arg_key_edit_type")
                        }
                    } ?: throw IllegalArgumentException("No arg provided"))
                }
                R.id.fragment_interest_selection -> makeUpNavigationWithoutTitle().also { removeElevation() }
                R.id.fragment_address_list -> makeUpNavigation(R.string.addresses_list_title)
                // Title comes from the ARG_KEY_TOOLBAR_TITLE string argument when present, else
                // address_details_new_title.
                R.id.fragment_address_details -> makeUpNavigationFromArg(
                    arguments,
                    R.string.address_details_new_title
                )
                R.id.fragment_order_list -> makeUpNavigation(R.string.order_list_title)
                R.id.fragment_order_details -> makeUpNavigationFromArg(
                    arguments,
                    R.string.order_detail_title_default
                )
                R.id.fragment_basket -> makeCloseNavigation(R.string.basket_title)
                R.id.fragment_payment_methods -> makeUpNavigation(R.string.payment_methods_title)
                R.id.fragment_new_payment_method -> makeUpNavigation(R.string.new_payment_method_title)
                R.id.fragment_bookstore_list -> makeUpNavigation(R.string.bookstore_list_title)
                R.id.fragment_search_result -> makeUpNavigation(R.string.search_result_hint)
                // When arg_key_age is present, it overwrites the title set by
                // makeUpNavigationFromArg. The Int argument is looked up with getRangeByLabel and
                // that range's title is used, or search_content_all_books_text when no range
                // matches. Without the age key, the toolbar keeps the argument or default title
                // and loses its elevation.
                R.id.fragment_product_category -> makeUpNavigationFromArg(
                    arguments,
                    R.string.search_content_all_books_text
                ).also {
                    if (arguments != null && arguments.containsKey("arg_key_age")) {
                        val rangeForAge = ProfileType.Kid.AgeRange.getRangeByLabel(arguments.getInt("arg_key_age"))
                        toolbar.title = toolbar.context.getString(rangeForAge?.title ?: R.string.search_content_all_books_text)
                    } else {
                        removeElevation()
                    }
                }
                // Only null arguments throw here: Bundle.getInt returns 0 for a missing key, so
                // the value is otherwise never null. Elevation is removed only when the title is
                // search_category_themes.
                R.id.fragment_themes -> (arguments?.getInt("ThemesFragmentTitle"))?.also {
                    if (it == R.string.search_category_themes) {
                        removeElevation()
                    }
                }?.run {
                    makeUpNavigation(this)
                } ?: throw IllegalArgumentException("No arg provided")
                // Reads the same ThemesFragmentTitle key as the themes list, but throws through
                // requireNotNull when arguments are missing.
                R.id.fragment_theme_details -> requireNotNull(arguments) { "No arg provided" }.run {
                    makeUpNavigation(getInt("ThemesFragmentTitle"))
                }
                R.id.fragment_heroes_and_series -> makeUpNavigation(R.string.search_category_heroes_and_series).also { removeElevation() }
                R.id.fragment_hero_details -> makeUpNavigationWithoutTitle()
                R.id.fragment_filter -> removeElevation()
                R.id.fragment_product_details -> makeUpNavigationWithoutTitle()
                R.id.fragment_reading_list_details -> makeUpNavigationWithoutTitle()
                R.id.fragment_billing_address_list -> makeUpNavigation(R.string.billing_address_list_title)
                R.id.fragment_basket_summary_details -> makeCloseNavigation(R.string.basket_summary_title)
                R.id.fragment_all_authors -> makeUpNavigation(R.string.all_authors_title)
                R.id.fragment_author_details -> makeUpNavigationWithoutTitle()
                R.id.fragment_account -> makeProfileNavigation(R.string.main_account_title)
                // Both digital screens read their title resource from arg_key_digital_title;
                // fragment_all_digital also drops the elevation.
                R.id.fragment_digital -> requireNotNull(arguments) { "No arg provided" }.run {
                    makeUpNavigation(getInt("arg_key_digital_title"))
                }
                R.id.fragment_digital_library -> makeUpNavigation(R.string.library_digital_section_title)
                R.id.fragment_all_digital -> requireNotNull(arguments) { "No arg provided" }.run {
                    makeUpNavigation(getInt("arg_key_digital_title"))
                }.also { removeElevation() }
                R.id.fragment_digital_product_detail -> makeUpNavigationWithoutTitle()
                // Posted to the toolbar's message queue, so the title, profile observation and
                // elevation removal run after this callback returns. Until then the toolbar keeps
                // the elevation just restored and its previous title.
                R.id.fragment_search -> {
                    toolbar.post {
                        makeProfileNavigation(R.string.search_title)
                        removeElevation()
                    }
                }
                R.id.fragment_news -> makeUpNavigation(R.string.news_list_title)
                R.id.fragment_news_details -> makeUpNavigation(R.string.news_list_title).also { removeElevation() }
                // Throws when arguments or the arg_key_type string is missing.
                // arg_value_type_stories gives the stories title, and any other string gives the
                // kids news title.
                R.id.fragment_kids_story -> arguments?.run {
                    getString("arg_key_type")?.run {
                        makeUpNavigation(
                                when (this) {
                                    "arg_value_type_stories" -> R.string.section_stories_kids_title
                                    else -> R.string.section_news_kids_title
                                }
                        )
                    } ?: throw IllegalArgumentException("No arg provided")
                } ?: throw IllegalArgumentException("No arg provided")
                R.id.fragment_download_options -> makeUpNavigation(R.string.download_options_title)
                R.id.fragment_suggestions -> makeProfileNavigation(R.string.suggestions_title).also { removeElevation() }
                // The title is cleared after makeProfileNavigation sets it, so this screen shows
                // no title while still observing the profile with the bold style.
                R.id.fragment_library -> {
                    makeProfileNavigation(R.string.main_library_title).also { removeElevation() }
                    toolbar.title = null
                }
                R.id.fragment_audio_player -> makeUpNavigationWithoutTitle()
                R.id.fragment_news_letter -> makeUpNavigationWithoutTitleAndBackIcon()
                R.id.fragment_news_letter_registration -> makeUpNavigation(R.string.news_letter_registration_title)
                R.id.fragment_edit_wish_list -> makeCloseNavigation(R.string.library_edit_wish_list_title)
                R.id.fragment_store_detail -> makeUpNavigationWithoutTitle()
                // Only branch that shows the logo instead of a title.
                R.id.fragment_discover -> makeProfileNavigationWithLogo()
                R.id.fragment_book_store_maps -> makeUpNavigation(R.string.bookstore_list_title)
                R.id.fragment_sav -> makeUpNavigation(R.string.account_item_sav)
            }
        }
    }

    /**
     * Shared setup for screens with up navigation. It drops any logo set by
     * makeProfileNavigationWithLogo, sets the title and lets setUpNavigateUp configure navigation.
     * It also stops profile observation and applies the light title style. Elevation is left as
     * the caller set it.
     */
    private fun Toolbar.makeUpNavigation(@StringRes title: Int) {
        logo = null
        setTitle(title)
        setUpNavigateUp(this)
        stopObserveProfile(this)
        setTitleTextAppearance(
            context,
            R.style.MaterialAlertDialog_EcoleDesLoisirs_Light_Text
        )
    }

    /**
     * Same steps as makeUpNavigation except navigation is handed to setCloseNavigation; used for
     * the basket, basket summary and wish-list editing screens.
     */
    private fun Toolbar.makeCloseNavigation(@StringRes title: Int) {
        logo = null
        setTitle(title)
        setCloseNavigation(this)
        stopObserveProfile(this)
        setTitleTextAppearance(
            context,
            R.style.MaterialAlertDialog_EcoleDesLoisirs_Light_Text
        )
    }

    /**
     * Unlike the up and close variants, it calls observeProfile instead of stopObserveProfile,
     * calls no navigation callback and uses the bold title style.
     */
    private fun Toolbar.makeProfileNavigation(@StringRes title: Int) {
        if (logo != null) {
            logo = null
        }
        setTitle(title)
        observeProfile(this)
        setTitleTextAppearance(
            context,
            R.style.MaterialAlertDialog_EcoleDesLoisirs_Bold_Text
        )
    }

    /**
     * Clears the title and shows R.drawable.ic_logo; the title text appearance is not changed
     * here.
     */
    private fun Toolbar.makeProfileNavigationWithLogo() {
        logo = null
        title = null
        setLogo(R.drawable.ic_logo)
        observeProfile(this)
    }

    /**
     * A non-null String under ARG_KEY_TOOLBAR_TITLE wins over defaultTitle, while null arguments
     * or a missing key fall back to the resource. Example: order details opened with that key set
     * shows the passed text, and without it shows order_detail_title_default.
     */
    private fun Toolbar.makeUpNavigationFromArg(
        arguments: Bundle?,
        @StringRes defaultTitle: Int
    ) {
        logo = null
        val titleArg = arguments?.getString(ARG_KEY_TOOLBAR_TITLE)
        if (titleArg == null) {
            setTitle(defaultTitle)
        } else {
            title = titleArg
        }
        setUpNavigateUp(this)
        stopObserveProfile(this)
        setTitleTextAppearance(
            context,
            R.style.MaterialAlertDialog_EcoleDesLoisirs_Light_Text
        )
    }

    /**
     * No title and up navigation; unlike makeUpNavigation it removes the elevation itself and
     * leaves the title style unchanged.
     */
    private fun Toolbar.makeUpNavigationWithoutTitle() {
        logo = null
        setTitle(null)
        setUpNavigateUp(this)
        stopObserveProfile(this)
        removeElevation()
    }

    /**
     * setUpNavigateUp runs before the icon and click listener are cleared, so any navigation icon
     * or listener it set is removed and the navigation button is left empty.
     */
    private fun Toolbar.makeUpNavigationWithoutTitleAndBackIcon() {
        logo = null
        setTitle(null)
        setUpNavigateUp(this)
        stopObserveProfile(this)
        removeElevation()
        setNavigationIcon(null)
        setNavigationOnClickListener(null)
    }

    /**
     * Elevation comes from dpF(4); every destination change starts from this value.
     */
    private fun Toolbar.addElevation() {
        elevation = dpF(4)
    }

    private fun Toolbar.removeElevation() {
        elevation = 0f
    }

    companion object {
        /**
         * Argument key read by makeUpNavigationFromArg. A String stored under it replaces the
         * default title for address details, order details and product category.
         */
        const val ARG_KEY_TOOLBAR_TITLE = "arg_key_toolbar_title"
    }
}
