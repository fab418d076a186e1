/*
 * Robolectric tests of the basket and its order steps against the in-process stub backend. start
 * launches the app, optionally signs in, empties the basket and adds products through
 * BasketViewModel, waiting on each callback. openBasket taps the toolbar's basket action and
 * returns once the server-priced total is shown. Tests then find views by id under the current
 * screen, tap them and poll with AppStart.idleUntil. Dialogs, toasts, popup windows and started
 * intents are read through Robolectric shadows, and outcomes are checked both on screen and in the
 * backend store's rows.
 */
package fr.elnobex.edl.basket

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.AppStart
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.discover.DiscoverFragment
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.account.authentication.signin.SignInFragment
import fr.elnobex.edl.app.ui.account.order.list.OrderListFragment
import fr.elnobex.edl.app.ui.account.payment.PaymentMethodsFragment
import fr.elnobex.edl.app.ui.basket.BasketFragment
import fr.elnobex.edl.app.ui.basket.BasketSummaryFragment
import fr.elnobex.edl.app.ui.basket.address.AddressListFragment
import fr.elnobex.edl.app.ui.basket.address.BillingAddressListFragment
import fr.elnobex.edl.app.ui.account.bookstore.BookStoreListFragment
import fr.elnobex.edl.app.ui.details.store.StoreDetailFragment
import fr.elnobex.edl.app.viewmodel.DeliveryAddressViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.WishViewModel
import fr.elnobex.edl.stub.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/** F1-F4: the basket, reached from the toolbar's basket icon, priced by the backend, and the order steps. */
@RunWith(RobolectricTestRunner::class)
class BasketJobsTest {
    /**
     * Set by start and stopped by tearDown.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() = AppStart.stop(controller)

    /**
     * Unlike a nullable lookup, the outer !! throws when no navigation host is primary. Only the
     * inner screen may be null.
     */
    private fun current(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment

    /**
     * Shown prices have a no-break space before the euro sign. This turns a readable literal such
     * as "13,50 €" into that form for comparison.
     */
    private fun eur(text: String) = text.replace(" €", "\u00a0€")

    /**
     * By default one product is added, meta 1 with product 101. Because products is a vararg
     * before user, callers must name user. The MARC user signs in with its own password and every
     * other user with the demo password.
     */
    private fun start(signIn: Boolean = false, vararg products: Pair<Int, Int> = arrayOf(1 to 101), user: String = BackendServer.DEMO_EMAIL): MainActivity {
        controller = AppStart.launch()
        val activity = controller!!.get()
        if (signIn) AppStart.signIn(activity, user, if (user == MARC) "Histoires#2024" else BackendServer.DEMO_PASSWORD)
        // The basket is cleared first so that rows left over from earlier state do not change the
        // counts. check throws if it is not empty in time.
        activity.getViewModel<BasketViewModel>().clearBasket()
        check(AppStart.idleUntil { basketRows(activity).isEmpty() })
        products.forEach { (meta, product) ->
            var done = false
            // Each add is awaited through its callback before the next one starts, so adding the
            // same product twice happens in order.
            activity.getViewModel<BasketViewModel>().addItemToBasket(meta, product, 0) { done = true }
            check(AppStart.idleUntil { done })
        }
        return activity
    }

    private fun openBasket(activity: MainActivity, shows: String = eur("13,50 €")): BasketFragment {
        val menu = activity.binding.mainToolBar.menu
        // Waits up to 15000 for the basket action to appear in the toolbar menu.
        check(AppStart.idleUntil(15000) { menu.findItem(R.id.main_basket_item) != null })
        menu.findItem(R.id.main_basket_item).actionView!!.performClick()
        check(AppStart.idleUntil { current(activity) is BasketFragment }) { "at ${current(activity)}" }
        val basket = current(activity) as BasketFragment
        // shows defaults to the one-line basket's total, 13,50 €, so returning means the backend's
        // prices have arrived. The failure message lists the texts on screen.
        check(AppStart.idleUntil(5000) { shows in texts(basket) }) { texts(basket).toString() }
        return basket
    }

    private fun texts(fragment: Fragment): List<String> {
        // Lays out the fragment's parent, or the fragment's own view when the parent is not a
        // View, before the texts are read.
        fragment.requireView().let { (it.parent as? View ?: it).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) } }
        return AppStart.texts(fragment.requireView())
    }

    /** The first view with this id under a fragment once its lists are laid out. */
    private fun find(fragment: Fragment, id: Int): View? {
        val root = fragment.requireView()
        // An exact 1080 by 4000 pass lets rows further down a list be bound before the id lookup.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        return root.findViewById(id)
    }

    /**
     * Climbs parents until it reaches the direct child of a RecyclerView, which is the row. The
     * cast throws if the climb passes the view tree's root.
     */
    private fun rowOf(view: View): View = if (view.parent is RecyclerView) view else rowOf(view.parent as View)

    /** On an address step: selects the first row holding this button, then taps it. */
    private fun choose(activity: MainActivity, step: Class<*>, button: Int) {
        // Waits for the step's screen and then for the button. The row is clicked to select it,
        // and the button is looked up again before it is tapped, since selection can rebind the
        // row.
        check(AppStart.idleUntil(5000) { step.isInstance(current(activity)) }) { "at ${current(activity)}" }
        val screen = current(activity)!!
        check(AppStart.idleUntil(5000) { find(screen, button) != null }) { texts(screen).toString() }
        rowOf(find(screen, button)!!).performClick()
        // Polling a condition that never holds acts as a fixed 3000 pause, giving the selection
        // time to apply.
        AppStart.idleUntil(3000) { false }
        find(screen, button)!!.performClick()
    }

    /** Taps an entry of the line's popup menu, whose list lies in a window of its own. */
    private fun tapPopupItem(activity: MainActivity, itemId: Int) {
        val list = popupList(activity)
        // Clicks the adapter position whose MenuItem has this id. first throws when no entry has
        // it.
        list.performItemClick(null, (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == itemId }, 0)
        AppStart.idleUntil(3000) { false }
    }

    private fun popupList(activity: MainActivity): ListView {
        fun listIn(view: View): ListView? = view as? ListView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
        AppStart.idleUntil(3000) { false }
        // The popup's list lives in its own window. Window root views are searched newest first,
        // so the latest popup wins.
        return Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.reversed().firstNotNullOf { listIn(it) }
    }

    /**
     * getAllBasketItem answers through a callback. The poll waits for it, and !! throws if it
     * never arrives.
     */
    private fun basketRows(activity: MainActivity) = activity.getViewModel<BasketViewModel>().let { vm ->
        var rows: List<Pair<Int, Int>>? = null
        vm.getAllBasketItem { list -> rows = list.map { it.productID to it.quantity } }
        AppStart.idleUntil { rows != null }
        rows!!
    }

    @Test
    fun viewBasketShowsTheServerPricesAndTheFreeDeliveryHint() {
        val activity = start()
        val basket = openBasket(activity)
        val shown = texts(basket)
        // The line's 0,70 € text and the book title are shown, and some text contains the 21,50 €
        // figure.
        assertTrue(shown.toString(), shown.containsAll(listOf(eur("0,70 €"), "Loulou et la grande forêt")))
        assertTrue(shown.toString(), shown.any { eur("21,50 €") in it })
        // the toolbar's close button closes it, back to Discover where it was opened
        val toolbar = activity.binding.mainToolBar
        // The basket shows a close icon as the toolbar navigation icon. The toolbar's first
        // ImageButton child is tapped as that button.
        assertEquals(R.drawable.ic_close, shadowOf(toolbar.navigationIcon).createdFromResId)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(AppStart.idleUntil { current(activity) is DiscoverFragment })
    }

    @Test
    fun anonymousWishesAreShownUnderTheBasket() {
        val activity = start()
        // An anonymous wish for meta 4 with product 104 is added, and a pause lets it be stored
        // before the basket opens.
        activity.getViewModel<WishViewModel>().addItemToWish(4, 104)
        AppStart.idleUntil(3000) { false }
        val basket = openBasket(activity)
        val strip = find(basket, R.id.basket_details_wish_list_root)!!
        assertTrue(AppStart.idleUntil(5000) { strip.visibility == View.VISIBLE })
    }

    @Test
    fun addingTheSameProductAgainKeepsOneLine() {
        // The same (1, 101) pair is added twice and leaves one row of product 101 with quantity 1.
        val activity = start(false, 1 to 101, 1 to 101)
        assertEquals(listOf(101 to 1), basketRows(activity))
    }

    @Test
    fun quantityPlusIsStoredAndRepriced() {
        val activity = start()
        val basket = openBasket(activity)
        // One tap on plus doubles the line: 2 × 13,50 € = 27,00 €, and the stored quantity becomes
        // 2.
        find(basket, R.id.product_quantity_add_button)!!.performClick()
        assertTrue(AppStart.idleUntil(5000) { eur("27,00 €") in texts(basket) })
        assertEquals(listOf(101 to 2), basketRows(activity))
    }

    @Test
    fun removingALineCanBeUndone() {
        val activity = start()
        val basket = openBasket(activity)
        val rv = find(basket, R.id.basket_details_product_items) as RecyclerView
        (rv.adapter as fr.elnobex.edl.app.ui.basket.adapter.BasketAdapter).removeBasketItem(0, rv.getChildAt(0))
        AppStart.idleUntil(3000) { false }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(AppStart.idleUntil { rv.adapter!!.getItemViewType(0) == R.layout.view_holder_item_basket_product })
        assertEquals(listOf(101 to 1), basketRows(activity))
        // The same removal is done again, and the positive button empties the basket.
        rv.adapter.let { (it as fr.elnobex.edl.app.ui.basket.adapter.BasketAdapter).removeBasketItem(0, rv.getChildAt(0)) }
        AppStart.idleUntil(3000) { false }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppStart.idleUntil { basketRows(activity).isEmpty() })
    }

    private fun applyCode(basket: BasketFragment, code: String) {
        find(basket, R.id.basket_details_promo_code_value)!!.let { (it as EditText).setText(code) }
        find(basket, R.id.basket_details_apply_button)!!.performClick()
    }

    @Test
    fun seededVoucherGivesItsDiscount() {
        val activity = start()
        val basket = openBasket(activity)
        // The seeded voucher takes 1,35 € off 13,50 €, that is 10%, leaving 12,15 €.
        applyCode(basket, "BIENVENUE10")
        assertTrue(texts(basket).toString(), AppStart.idleUntil(5000) { "-" + eur("1,35 €") in texts(basket) })
        assertTrue(eur("12,15 €") in texts(basket))
    }

    @Test
    fun unknownVoucherShowsTheBackendsMessage() {
        val activity = start()
        val basket = openBasket(activity)
        // An unknown code shows the backend's message as a toast, and the discount line stays
        // gone.
        applyCode(basket, "NIMPORTE")
        assertTrue(AppStart.idleUntil(5000) { ShadowToast.getTextOfLatestToast()?.contains("n'existe pas") == true })
        assertEquals(View.GONE, find(basket, R.id.order_details_discount_price_value)!!.visibility)
    }

    @Test
    fun anonymousOrderSignsInFirstThenGoesToTheAddressStep() {
        val activity = start()
        val basket = openBasket(activity)
        find(basket, R.id.basket_details_order_button)!!.performClick()
        check(AppStart.idleUntil { current(activity) is SignInFragment }) { "at ${current(activity)}" }
        // The destination listener records every step. The address list is checked in that history
        // because the app then moves a newly adult profile to the discover tab.
        val signIn = current(activity)!!
        // The address step is reached; the shell then sends a newly adult profile to the discover tab (MainActivity).
        val reached = mutableListOf<Int>()
        (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
            .addOnDestinationChangedListener { _, destination, _ -> reached += destination.id }
        (find(signIn, R.id.sign_in_mail_edit_text) as EditText).setText(BackendServer.DEMO_EMAIL)
        (find(signIn, R.id.sign_in_password_edit_text) as EditText).setText(BackendServer.DEMO_PASSWORD)
        find(signIn, R.id.sign_in_login)!!.performClick()
        assertTrue(AppStart.idleUntil(10000) { R.id.fragment_address_list in reached })
        // the basket, whose view is gone by then, still takes its prices without crashing the app
        AppStart.idleUntil(1000) { AppStart.uncaught.isNotEmpty() }
        assertEquals(emptyList<Throwable>(), AppStart.uncaught)
    }

    @Test
    fun clickAndCollectOrderIsRecordedAndClearsTheBasket() {
        val activity = start(signIn = true)
        // The order count is taken before the purchase so that exactly one new row can be checked.
        val orders = AppStart.backend.store().rows("orders").size
        val basket = openBasket(activity)
        find(basket, R.id.basket_details_order_button)!!.performClick()
        // Delivery is chosen with the bookstore action, click and collect, and billing with an
        // address row.
        choose(activity, AddressListFragment::class.java, R.id.item_book_store_action)
        choose(activity, BillingAddressListFragment::class.java, R.id.address_item_to_deliver)
        check(AppStart.idleUntil(5000) { current(activity) is BasketSummaryFragment }) { "at ${current(activity)}" }
        val summary = current(activity)!!
        // The purchase button is enabled only after the summary has what it needs. Its
        // confirmation dialog is accepted below.
        check(AppStart.idleUntil(5000) { find(summary, R.id.basket_purchase_button)!!.isEnabled }) { texts(summary).toString() }
        find(summary, R.id.basket_purchase_button)!!.performClick()
        check(AppStart.idleUntil(5000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue("at ${current(activity)}", AppStart.idleUntil(5000) { current(activity) is OrderListFragment })
        assertEquals(orders + 1, AppStart.backend.store().rows("orders").size)
        assertTrue(AppStart.idleUntil { basketRows(activity).isEmpty() })
    }

    @Test
    fun clickAndCollectAtAStoreChosenFromItsPageLeavesTheUsersBookstore() {
        // The MARC user has no bookstore. The list leads to the store's page, and its choose
        // button returns to the address step, where the bookstore action is chosen again.
        val activity = start(signIn = true, user = MARC)
        find(openBasket(activity), R.id.basket_details_order_button)!!.performClick()
        // delivery: Marc has no bookstore yet: the list, then "La Bulle lyonnaise"'s page and its button
        choose(activity, AddressListFragment::class.java, R.id.item_book_store_action)
        check(AppStart.idleUntil(5000) { current(activity) is BookStoreListFragment }) { "at ${current(activity)}" }
        val stores = current(activity)!!
        check(AppStart.idleUntil(5000) { find(stores, R.id.bookstore_list_content) != null && "La Bulle lyonnaise" in AppStart.texts(stores.requireView()) })
        val list = find(stores, R.id.bookstore_list_content) as RecyclerView
        (0 until list.childCount).map { list.getChildAt(it) }.first { "La Bulle lyonnaise" in AppStart.texts(it) }.performClick()
        check(AppStart.idleUntil(5000) { current(activity) is StoreDetailFragment && "La Bulle lyonnaise" in AppStart.texts(current(activity)!!.requireView()) })
        find(current(activity)!!, R.id.btn_choose)!!.performClick()
        choose(activity, AddressListFragment::class.java, R.id.item_book_store_action)
        // The order's delivery address is the chosen store's (502), while the user record's
        // bookstore_address_id stays JSON null.
        assertEquals(502, activity.getViewModel<DeliveryAddressViewModel>().userDeliveryAddress.value?.id)
        assertTrue(AppStart.backend.store().userByEmail(MARC)!!["bookstore_address_id"].isJsonNull)
    }

    @Test
    fun aLineIsMovedToTheWishListAndSharedFromItsMenu() {
        val activity = start(signIn = true, user = MARC)
        val basket = openBasket(activity)
        // The line's more button opens a popup menu, and the add-to-wish-list entry is tapped.
        find(basket, R.id.product_more_button)!!.performClick()
        tapPopupItem(activity, R.id.menu_item_add_to_wish_list)
        // Marc's adult profile (3) now wishes for the line's book (1); the line's menu no longer offers it
        assertTrue(AppStart.idleUntil(5000) { AppStart.backend.store().rows("favorites").any { it["profile_id"].asInt == 3 && it["favoritable_id"].asInt == 1 } })
        find(basket, R.id.product_more_button)!!.performClick()
        // After the wish is stored, the menu offers 2 entries. Share then starts a chooser whose
        // inner intent carries the book's link text.
        assertEquals(2, popupList(activity).adapter.count)
        tapPopupItem(activity, R.id.menu_item_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Découvre ce livre : https://www.publisher.example/livres/1",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun cardPaymentIsRefusedShowsTheErrorAndKeepsTheBasket() {
        val activity = start(signIn = true, user = MARC)
        val orders = AppStart.backend.store().rows("orders").size
        find(openBasket(activity), R.id.basket_details_order_button)!!.performClick()
        // Home delivery and billing both use an address row.
        choose(activity, AddressListFragment::class.java, R.id.address_item_to_deliver)
        choose(activity, BillingAddressListFragment::class.java, R.id.address_item_to_deliver)
        check(AppStart.idleUntil(5000) { current(activity) is BasketSummaryFragment }) { "at ${current(activity)}" }
        // home delivery to Liège: 13,50 € + 7,90 €; the payment mode opens the customer's cards at Stripe: Marc picks his Visa
        check(AppStart.idleUntil(5000) { eur("21,40 €") in texts(current(activity)!!) }) { texts(current(activity)!!).toString() }
        // The payment mode opens the card list. Clicking the card's row returns to the summary
        // with purchase enabled.
        find(current(activity)!!, R.id.basket_summary_payment_mode_text)!!.performClick()
        check(AppStart.idleUntil(5000) { current(activity) is PaymentMethodsFragment &&
            (find(current(activity)!!, R.id.payment_method_card_number) as? TextView)?.text.toString() == "Visa •••• 4242" }) { "at ${current(activity)}" }
        rowOf(find(current(activity)!!, R.id.payment_method_card_number)!!).performClick()
        check(AppStart.idleUntil(5000) { current(activity) is BasketSummaryFragment && find(current(activity)!!, R.id.basket_purchase_button)!!.isEnabled }) { "at ${current(activity)}" }
        find(current(activity)!!, R.id.basket_purchase_button)!!.performClick()
        // Stripe refuses the card (card_declined) when the backend's payment intent is confirmed: its relay answers the failure
        AppStart.returnStartedActivity(activity)
        assertTrue(AppStart.idleUntil(5000) { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_generic_message) })
        // After the refusal the app stays on the summary, records no new order, keeps the basket
        // line and throws nothing uncaught.
        assertTrue(current(activity) is BasketSummaryFragment)
        assertEquals(orders, AppStart.backend.store().rows("orders").size)
        assertEquals(listOf(101 to 1), basketRows(activity))
        assertEquals(emptyList<Throwable>(), AppStart.uncaught)
    }

    private companion object {
        /**
         * Used both as the sign-in user and to pick that user's password in start.
         */
        const val MARC = "marc.lemoine@example.fr"
    }
}
