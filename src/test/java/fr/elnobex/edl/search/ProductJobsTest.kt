/*
 * Robolectric tests that launch MainActivity through AppStart, drive the product page and the
 * pages reached from it as a user would, and check the results against the stub backend's store
 * and request log, the local Room DAOs taken from Koin, and toasts and dialogs. Most tests start
 * from openProduct, which launches the app, signs in if asked, switches to the Search tab,
 * navigates to a product id and waits until that product's stored description is on screen. Each
 * test keeps its ActivityController in one field, and tearDown stops it after the test. Waiting
 * goes through AppStart.idleUntil with a condition and a time limit. A call whose condition is `{
 * false }` never succeeds and acts as a fixed wait of that length.
 */
package fr.elnobex.edl.search

import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.ui.details.kidsStoryFragment.KidsStoryFragment
import fr.elnobex.edl.app.ui.details.product.ProductMetaDetailsFragment
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.AppStart
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.data.database.dao.WishDao
import fr.elnobex.edl.data.database.dao.DigitalProductDao
import fr.elnobex.edl.app.ui.details.product.adapter.ProductVariationsAdapter
import fr.elnobex.edl.stub.backend.BackendServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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

/** D1-D4, D6: the product page opened from the Search tab, basket, favourite and rating; the reading list, bookstore and kids stories pages. */
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {
    /**
     * Set by each test or helper that launches the app. It stays null if a test never launches,
     * and tearDown receives it either way.
     */
    private var controller: ActivityController<MainActivity>? = null

    /**
     * JUnit runs this after every test, including failed ones, so the activity started by
     * AppStart.launch is always handed back to AppStart.stop.
     */
    @After
    fun tearDown() = AppStart.stop(controller)

    /**
     * The activity's primary navigation fragment is the nav host, and the host's own primary
     * navigation fragment is the destination on screen. The result is null while the host is not
     * yet attached.
     */
    private fun MainActivity.current(): Fragment? =
        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /** Opens a product page from the Search tab as its product tiles do; returns its binding once the description shows. */
    private fun openProduct(id: Int, signedIn: Boolean = false, email: String = BackendServer.DEMO_EMAIL, password: String = BackendServer.DEMO_PASSWORD): Pair<MainActivity, FragmentProductMetaDetailsBinding> {
        // The controller is stored before anything can fail, so tearDown still stops the activity
        // if a later step throws.
        controller = AppStart.launch()
        val activity = controller!!.get()
        if (signedIn) AppStart.signIn(activity, email, password)
        // Selecting the bottom item swaps in the Search graph. findNavController needs that
        // fragment attached, so the next line waits for its view first.
        activity.binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_search
        AppStart.idleUntil { activity.current()?.view != null }
        // This uses the same action and argument key as the Search tab's product tiles, so the
        // page is built exactly as in normal use.
        activity.current()!!.findNavController().navigate(R.id.action_fragment_search_to_sub_navigation_graph_product_metadata, bundleOf("arg_key_product_id" to id))
        // The expected text comes from the stub store's product_metas row, so the check follows
        // whatever data the fixture holds for this id.
        val description = AppStart.backend.store().row("product_metas", id).get("description").asString
        // check throws an IllegalStateException with this message if nothing matches within 6 s.
        // The test then fails during setup instead of in a later, less clear assertion.
        check(AppStart.idleUntil(6000) { activity.current()?.view?.let { description in AppStart.texts(it) } == true }) { "product $id not shown" }
        // bind reuses the view the fragment has already inflated, so clicks on this binding reach
        // the live page.
        return activity to FragmentProductMetaDetailsBinding.bind(activity.current()!!.requireView())
    }

    @Test
    fun aProductTheServerLacksLeavesItsPage() {
        // Id 9999 has no row in the store. The page must navigate back to the Search destination
        // on its own, without throwing.
        controller = AppStart.launch()
        val activity = controller!!.get()
        activity.binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_search
        AppStart.idleUntil { activity.current()?.view != null }
        val navController = activity.current()!!.findNavController()
        navController.navigate(R.id.action_fragment_search_to_sub_navigation_graph_product_metadata, bundleOf("arg_key_product_id" to 9999))
        assertTrue(AppStart.idleUntil(5000) { navController.currentDestination?.id == R.id.fragment_search })
        // Passing the uncaught list as the message shows any exception raised on the app's threads
        // if the list is not empty.
        assertTrue(AppStart.uncaught.toString(), AppStart.uncaught.isEmpty())
    }

    @Test
    fun addToBasketShowsTheBadge() {
        val (activity, binding) = openProduct(1)
        binding.productMetaAddToBasket.performClick()
        // The badge lives in the toolbar menu, which is rebuilt over time. The safe calls let the
        // poll go on while the view does not exist yet.
        assertTrue(AppStart.idleUntil(5000) { activity.findViewById<TextView>(R.id.cart_count_textview)?.text?.toString() == "1" })
        // the same book again is refused with a message, and the count stays
        binding.productMetaAddToBasket.performClick()
        // The expected message is read from resources, so the check does not depend on the device
        // language.
        val refused = activity.getString(R.string.basket_error_product_already_exists)
        assertTrue(AppStart.idleUntil(5000) { ShadowToast.getTextOfLatestToast() == refused })
        // The second add is refused, so the badge still reads 1 after the toast appears.
        assertEquals("1", activity.findViewById<TextView>(R.id.cart_count_textview).text.toString())
    }

    @Test
    fun anonymousFavouriteGoesToTheLocalWishList() {
        val (activity, binding) = openProduct(1)
                // This is a fixed 1.5 s wait before the basket click, because its condition never
                // holds.
                AppStart.idleUntil(1500) { false }
        // the menu that a new basket count rebuilds still has a working favourite box
        binding.productMetaAddToBasket.performClick()
        assertTrue(AppStart.idleUntil(5000) { activity.findViewById<TextView>(R.id.cart_count_textview)?.text?.toString() == "1" })
        // The favourite box is the action view of the toolbar menu item, so it is clicked directly
        // rather than through the menu.
        activity.binding.mainToolBar.menu.findItem(R.id.product_details_add_to_favorite).actionView!!.performClick()
        // The DAO is the same Koin singleton the app writes to.
        val dao = GlobalContext.get().get<WishDao>()
        // The query runs on a pool thread and is joined with get(), because Room refuses
        // main-thread queries by default. The wish is looked up by productID 101, not by the id 1
        // that opened the page.
        assertTrue(AppStart.idleUntil(5000) { CompletableFuture.supplyAsync { dao.getAll() }.get().any { it.productID == 101 } })
    }

    @Test
    fun signedInFavouriteGoesToTheProfilesFavouritesAndBack() {
        // This signs in with the demo account, whose profile id 1 is what the favourites rows are
        // checked against.
        val (activity, _) = openProduct(3, signedIn = true)
        val page = activity.current() as ProductMetaDetailsFragment
        // The store is re-read on every call, so each poll sees the current favourites.
        val favourite = { AppStart.backend.store().rows("favorites").any { it.get("profile_id").asInt == 1 && it.get("favoritable_id").asInt == 3 } }
        // The menu item is looked up again on every call, because a rebuilt menu gives the item a
        // new action view.
        val box = { activity.binding.mainToolBar.menu.findItem(R.id.product_details_add_to_favorite).actionView!! }
        // the page has read that product 3 is not a favourite yet
        assertTrue(AppStart.idleUntil(5000) { AppStart.backend.store().requestLog().any { "favorites/product_metas/3" in it && "204" in it } })
        // A short fixed wait after the 204 reply, before the first click.
        AppStart.idleUntil(500) { false }
        box().performClick()
        // The first click must create the server row and set the page's wishID. The second must
        // remove the row and clear wishID, so both sides stay in step.
        assertTrue(AppStart.idleUntil(5000) { favourite() && page.wishID != null })
        box().performClick()
        assertTrue(AppStart.idleUntil(5000) { !favourite() && page.wishID == null })
    }

    @Test
    fun productPageOpensItsReadingList() {
        val (activity, binding) = openProduct(1)
        binding.productMetaReadingList.performClick()
        // The reading list shown is the one with id 1, and its page is recognised by its stored
        // description.
        val description = AppStart.backend.store().row("reading_lists", 1).get("description").asString
        assertTrue(AppStart.idleUntil(6000) { activity.current()?.view?.let { description in AppStart.texts(it) } == true })
    }

    @Test
    fun myBookstorePageFromTheAccount() {
        controller = AppStart.launch()
        val activity = controller!!.get()
        // signIn is called without credentials here, so AppStart's default account is used.
        AppStart.signIn(activity)
        activity.binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_account
        // The account page is laid out on every poll, because its RecyclerView creates the
        // bookstore card only after a layout pass.
        val card = { activity.current()?.view?.let { layout(it); it.findViewById<View>(R.id.item_book_store_root) } }
        // The wait is for the click listener, not just the view, so the tap below is not lost on a
        // card that has no listener yet.
        assertTrue(AppStart.idleUntil(6000) { card()?.hasOnClickListeners() == true })
        card()!!.performClick()
        val shop = AppStart.backend.store().row("bookstores", 1).get("description").asString
        assertTrue(AppStart.idleUntil(6000) { activity.current()?.view?.let { shop in AppStart.texts(it) } == true })
    }

    @Test
    fun kidsStoriesFromTheKidsHome() {
        controller = AppStart.launch()
        val activity = controller!!.get()
        // Another account is used, and profile 4 is then made active so the kids home is shown.
        AppStart.signIn(activity, "marc.lemoine@example.fr", "Histoires#2024")
        activity.profileViewModel.updateActiveProfile(4)
        // The home lists are laid out on every poll, and sectionOf finds the row whose title
        // matches.
        val section = { activity.current()?.view?.let { layout(it); sectionOf(it, "Des histoires pour moi") } }
        assertTrue(AppStart.idleUntil(8000) { section() != null })
        // The see-all button is taken from inside that section, not from the first such button in
        // the tree.
        section()!!.findViewById<View>(R.id.product_metadata_see_all_button).performClick()
        // Zoé is 10 and likes pirates: her stories
        assertTrue(AppStart.idleUntil(6000) { activity.current() is KidsStoryFragment && activity.current()!!.view?.let { layout(it); "Mimi et le trésor des pirates" in AppStart.texts(it) } == true })
    }

    /**
     * RecyclerViews in Robolectric get no real layout pass, so each one is measured and laid out
     * at 1080×1920 to create and bind its rows. Recursion continues into the new rows, so nested
     * carousels are handled too.
     */
    private fun layout(view: View) {
        if (view is RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 1920)
        }
        // This runs after the RecyclerView branch, so the children visited include the rows that
        // layout has just created.
        if (view is ViewGroup) (0 until view.childCount).forEach { layout(view.getChildAt(it)) }
    }

    /** The section of a home list whose title is text. */
    private fun sectionOf(root: View, text: String): View? =
        if (root is ViewGroup && root.findViewById<View>(R.id.product_metadata_see_all_button) != null && root.parent is RecyclerView && text in AppStart.texts(root)) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { sectionOf(g.getChildAt(it), text) } }

    @Test
    fun anonymousRatingGetsAToast() {
        val (activity, binding) = openProduct(1)
        binding.ratingResumeRatingButton.performClick()
        // No wait is needed. The toast is checked straight after the click because the test
        // expects it to be shown during that click.
        assertEquals(activity.getString(R.string.dialog_rate_product_anonymous_user), ShadowToast.getTextOfLatestToast())
    }

    /** Opens the rating dialog and confirms it, the user having picked [stars] (0: none). */
    private fun rate(binding: FragmentProductMetaDetailsBinding, stars: Float): AlertDialog {
        // The latest dialog is remembered first, so the wait accepts only a newly shown
        // AlertDialog and not one left by an earlier call.
        val before = ShadowDialog.getLatestDialog()
        binding.ratingResumeRatingButton.performClick()
        check(AppStart.idleUntil(5000) { ShadowDialog.getLatestDialog().let { it !== before && it is AlertDialog } })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The listener is called directly with fromUser true, as a touch would. With 0 the call is
        // skipped, so the page never receives a rating.
        if (stars > 0f) dialog.findViewById<RatingBar>(R.id.dialog_rate_rating_bar)!!.let { it.onRatingBarChangeListener.onRatingChanged(it, stars, true) }
        // The dialog is returned so the caller can check whether it stayed open, or dismiss it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return dialog
    }

    @Test
    fun ratingAsksForAStarThenAddsAndUpdatesTheRate() {
        // Product 2 is rated by the signed-in demo profile 1.
        val (activity, binding) = openProduct(2, signedIn = true)
        val rates = { AppStart.backend.store().rows("rates").filter { it.get("ratable_id").asInt == 2 } }
        // The log's length is taken now, so later checks use drop to inspect only the requests
        // sent after this point.
        val requests = AppStart.backend.store().requestLog().size
        // no star: a toast, the dialog stays, nothing is sent
        val empty = rate(binding, 0f)
        assertEquals(activity.getString(R.string.dialog_rate_product_select_rating), ShadowToast.getTextOfLatestToast())
        assertTrue(empty.isShowing)
        AppStart.idleUntil(1000) { false }
        // After a one-second wait, no request naming rates other than a GET may appear. GETs are
        // allowed because the page reads rates.
        assertTrue(AppStart.backend.store().requestLog().drop(requests).none { "rates" in it && !it.startsWith("GET") })
        // The kept dialog is dismissed so the next rate call opens and detects a fresh one.
        empty.dismiss()
        rate(binding, 3f)
        assertTrue(AppStart.idleUntil(5000) { rates().any { it.get("profile_id").asInt == 1 && it.get("note").asFloat == 3f } })
        // The summary must end with the live row count. For example, 4 rows for product 2 must
        // display "· 4 avis".
        assertTrue(binding.ratingResumeRatingCount.text.toString(), AppStart.idleUntil(5000) { binding.ratingResumeRatingCount.text.endsWith("· ${rates().size} avis") })
        // a change updates the same rate
        val count = rates().size
        rate(binding, 5f)
        assertTrue(AppStart.idleUntil(5000) { rates().any { it.get("profile_id").asInt == 1 && it.get("note").asFloat == 5f } })
        // Rating again with 5 stars changes the existing row, so the number of rows for product 2
        // stays the same.
        assertEquals(count, rates().size)
    }

    @Test
    fun anUnpaidStorePurchaseGrantsNothingACompletedOneIsSavedAndDownloaded() {
        // Marc, whose purchases no other test counts (the library tests count Léa's)
        val (activity, binding) = openProduct(3, signedIn = true, email = "marc.lemoine@example.fr", password = "Histoires#2024")
        // The variations list is laid out at 1080×600 so its first rows exist as views.
        val variations = binding.productMetaProducts
        variations.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY))
        variations.layout(0, 0, 1080, 600)
        (0 until variations.adapter!!.itemCount).firstOrNull { i ->
            variations.scrollToPosition(i); variations.layout(0, 0, 1080, 600)
            variations.findViewHolderForAdapterPosition(i)!!.itemView.performClick(); AppStart.idleUntil(300) { false }
            binding.productMetaBuyButton.isShown
        }
        assertTrue("a digital variation offers the buy button", binding.productMetaBuyButton.isShown)
        // Only requests after this point are checked for an orders/iap call.
        val logged = AppStart.backend.store().requestLog().size
        binding.productMetaBuyButton.performClick()
        AppStart.idleUntil(3000) { false }
        assertTrue(AppStart.backend.store().requestLog().drop(logged).none { "orders/iap" in it })
        // With no completed store purchase, the page keeps offering Buy and does not show the
        // go-to-library button.
        assertTrue(binding.productMetaBuyButton.isShown && !binding.productMetaGoToLibraryButton.isShown)
        // behind the store: the purchase it completes is registered, the book saved in Room and downloaded
        val variation = (variations.adapter as ProductVariationsAdapter).getCurrentItemSelected()!!
        val store = AppStart.backend.store()
        // The purchase is recorded in the stub store under the account's user id and the
        // variation's product id, before the page is asked to download it.
        store.recordStorePurchase(store.userByEmail("marc.lemoine@example.fr")!!.get("id").asInt, variation.productID)
        (activity.current() as ProductMetaDetailsFragment).callDownloadIAP(variation)
        val dao = GlobalContext.get().get<DigitalProductDao>()
        // The DAO call runs inside runBlocking on the IO dispatcher, keeping Room off the main
        // thread while the poll still gets a direct answer.
        val row = { runBlocking(Dispatchers.IO) { dao.getDigitalProduct(variation.productID) } }
        assertTrue(AppStart.idleUntil(5000) { row()?.title == variation.metadata.title })
        // The download can take much longer than the save, hence the 20 s limit.
        assertTrue(AppStart.idleUntil(20000) { row()?.downloaded == true })
        // The book must have been fetched through the download endpoint for this product id.
        assertTrue(store.requestLog().any { "orders/iap/${variation.productID}/download" in it })
    }
}
