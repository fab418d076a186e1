package fr.elnobex.edl.search

import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.AppStart
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.data.database.dao.WishDao
import fr.elnobex.edl.databinding.FragmentProductMetaDetailsBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CompletableFuture

/** D1-D4: the product page opened from the Search tab, basket, favourite and rating. */
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() = AppStart.stop(controller)

    private fun MainActivity.current(): Fragment? =
        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /** Opens a product page from the Search tab as its product tiles do; returns its binding once the description shows. */
    private fun openProduct(id: Int, signedIn: Boolean = false): Pair<MainActivity, FragmentProductMetaDetailsBinding> {
        controller = AppStart.launch()
        val activity = controller!!.get()
        if (signedIn) AppStart.signIn(activity)
        activity.binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_search
        AppStart.idleUntil { activity.current()?.view != null }
        activity.current()!!.findNavController().navigate(R.id.action_fragment_search_to_sub_navigation_graph_product_metadata, bundleOf("arg_key_product_id" to id))
        val description = AppStart.backend.store().row("product_metas", id).get("description").asString
        check(AppStart.idleUntil(6000) { activity.current()?.view?.let { description in AppStart.texts(it) } == true }) { "product $id not shown" }
        return activity to FragmentProductMetaDetailsBinding.bind(activity.current()!!.requireView())
    }

    @Test
    fun addToBasketShowsTheBadge() {
        val (activity, binding) = openProduct(1)
        binding.productMetaAddToBasket.performClick()
        assertTrue(AppStart.idleUntil(5000) { activity.findViewById<TextView>(R.id.cart_count_textview)?.text?.toString() == "1" })
    }

    @Test
    fun anonymousFavouriteGoesToTheLocalWishList() {
        val (activity, _) = openProduct(1)
                AppStart.idleUntil(1500) { false }
        activity.binding.mainToolBar.menu.findItem(R.id.product_details_add_to_favorite).actionView!!.performClick()
        val dao = GlobalContext.get().get<WishDao>()
        assertTrue(AppStart.idleUntil(5000) { CompletableFuture.supplyAsync { dao.getAll() }.get().any { it.productID == 101 } })
    }

    @Test
    fun anonymousRatingGetsAToast() {
        val (activity, binding) = openProduct(1)
        binding.ratingResumeRatingButton.performClick()
        assertEquals(activity.getString(R.string.dialog_rate_product_anonymous_user), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ratingAddsTheRateAndShowsTheNewCount() {
        val (_, binding) = openProduct(2, signedIn = true)
        binding.ratingResumeRatingButton.performClick()
        AppStart.idleUntil(5000) { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<RatingBar>(R.id.dialog_rate_bar)!!.rating = 3f
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val rates = { AppStart.backend.store().rows("rates").filter { it.get("ratable_id").asInt == 2 } }
        assertTrue(AppStart.idleUntil(5000) { rates().any { it.get("profile_id").asInt == 1 && it.get("note").asFloat == 3f } })
        assertTrue(binding.ratingResumeRatingCount.text.toString(), AppStart.idleUntil(5000) { binding.ratingResumeRatingCount.text.endsWith("· ${rates().size} avis") })
    }

    @Test
    fun anUnpaidStorePurchaseGrantsNothing() {
        val (_, binding) = openProduct(3, signedIn = true)
        val variations = binding.productMetaProducts
        variations.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY))
        variations.layout(0, 0, 1080, 600)
        (0 until variations.adapter!!.itemCount).firstOrNull { i ->
            variations.scrollToPosition(i); variations.layout(0, 0, 1080, 600)
            variations.findViewHolderForAdapterPosition(i)!!.itemView.performClick(); AppStart.idleUntil(300) { false }
            binding.productMetaBuyButton.isShown
        }
        assertTrue("a digital variation offers the buy button", binding.productMetaBuyButton.isShown)
        val logged = AppStart.backend.store().requestLog().size
        binding.productMetaBuyButton.performClick()
        AppStart.idleUntil(3000) { false }
        assertTrue(AppStart.backend.store().requestLog().drop(logged).none { "orders/iap" in it })
        assertTrue(binding.productMetaBuyButton.isShown && !binding.productMetaGoToLibraryButton.isShown)
    }
}
