/*
 * Robolectric tests that drive MainActivity through the account pages the way a user would, from
 * registering and recovering a password to addresses, children, the bookstore, orders, payment
 * methods, download options, customer service and avatars. Small private helpers type into fields,
 * click views by id or by visible text, pick options-menu actions and confirm the latest dialog.
 * Each of these acts on the fragment that current returns at the moment of the call. After each
 * action a test waits with AppStart.idleUntil for the screen, or for AppStart.backend's store and
 * request log, to change. It then checks rows, preferences, toasts or started intents.
 */
package fr.elnobex.edl.account

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageButton
import fr.elnobex.edl.app.ui.account.avatar.AvatarFragment
import fr.elnobex.edl.data.database.dao.AvatarDao
import org.koin.core.context.GlobalContext
import android.content.IntentFilter
import android.content.ComponentName
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import fr.elnobex.edl.AppStart
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.account.AccountFragment
import fr.elnobex.edl.app.ui.account.address.details.AddressDetailsFragment
import fr.elnobex.edl.app.ui.account.authentication.recover.RecoverFragment
import fr.elnobex.edl.app.ui.account.authentication.register.RegisterFragment
import fr.elnobex.edl.app.ui.account.authentication.signin.SignInFragment
import fr.elnobex.edl.app.ui.account.bookstore.BookStoreListFragment
import fr.elnobex.edl.app.ui.account.child.edit.EditChildFragment
import fr.elnobex.edl.app.ui.account.child.interest.InterestSelectionFragment
import fr.elnobex.edl.app.ui.account.order.details.OrderDetailsFragment
import fr.elnobex.edl.app.ui.account.payment.new_.NewPaymentMethodFragment
import fr.elnobex.edl.app.viewmodel.PaymentMethodViewModel
import fr.elnobex.edl.stub.backend.BackendServer
import com.stripe.android.model.PaymentMethod
import org.koin.androidx.viewmodel.ext.android.getViewModel
import fr.elnobex.edl.app.ui.account.personal.password.UpdatePasswordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Bundle
import org.robolectric.Robolectric
import fr.elnobex.edl.app.widget.picker.date.DatePickerDialog
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** E3-E6, E8-E13: the account's pages, reached from the menu. */
@RunWith(RobolectricTestRunner::class)
class AccountPagesTest : AccountScreens() {

    /**
     * Fills each id with its text on the current fragment's view. A TextInputLayout is unwrapped
     * to its edit text and any other view is cast to EditText, so an id of another kind of view,
     * or a layout with no edit text, throws ClassCastException.
     */
    private fun type(activity: MainActivity, vararg fields: Pair<Int, String>) = fields.forEach { (id, text) ->
        current(activity)!!.requireView().findViewById<View>(id).let { (it as? TextInputLayout)?.editText ?: it as EditText }.setText(text)
    }

    /**
     * Clicks the view with that id inside the current fragment's view only; views of the activity
     * outside it, such as the toolbar, are not reached.
     */
    private fun clickOn(activity: MainActivity, id: Int) = current(activity)!!.requireView().findViewById<View>(id).performClick()

    /**
     * Waits for the text to be on screen, then finds the TextView whose text equals it exactly. It
     * walks up from there through the parents and clicks the first view with a click listener,
     * which reaches rows whose listener sits on a container; first throws NoSuchElementException
     * if no such view is found.
     */
    private fun clickText(activity: MainActivity, text: String) {
        assertTrue(text, AppStart.idleUntil(5000) { text in screenTexts(activity) })
        find(current(activity)!!.requireView()) { it is TextView && it.text.toString() == text }!!.let { v ->
            generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        }
    }

    /**
     * Calls the fragment's onOptionsItemSelected with a bare RoboMenuItem holding only the id, so
     * the action runs without the menu being inflated or shown.
     */
    private fun menuAction(activity: MainActivity, id: Int) = current(activity)!!.onOptionsItemSelected(RoboMenuItem(id))

    /**
     * The latest dialog must be an appcompat AlertDialog, else the cast throws; pressing its
     * positive button confirms the pending action.
     */
    private fun positiveButton() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /**
     * Goes from the anonymous account button through sign-in to the registration form. It fills
     * the names Paul Martin, the mail and the same password twice, sets the terms box and submits.
     * It waits for nothing after submitting, so each caller waits for the outcome it expects.
     */
    private fun register(activity: MainActivity, mail: String, password: String, cgu: Boolean = true) {
        click(activity, R.id.account_anonymous_button)
        AppStart.idleUntil { current(activity) is SignInFragment }
        clickOn(activity, R.id.sign_in_register)
        assertTrue(AppStart.idleUntil { current(activity) is RegisterFragment })
        type(activity, R.id.register_first_name_edit_text to "Paul", R.id.register_last_name_edit_text to "Martin",
            R.id.register_mail_edit_text to mail, R.id.register_password_edit_text to password,
            R.id.register_confirm_password_edit_text to password)
        // Setting isChecked instead of clicking gives the wanted state whatever the box held
        // before.
        current(activity)!!.requireView().findViewById<CompoundButton>(R.id.register_is_cgu_accepted).isChecked = cgu
        clickOn(activity, R.id.register_sign_up)
    }

    /** A new account of the user's own (the seeded ones stay as they are for the other tests), the account tab open. */
    private fun registered(mail: String): MainActivity = start().also { activity ->
        register(activity, mail, "Lecture#2025")
        // A stored access token is the sign that the registration went through and signed the user
        // in.
        assertTrue(AppStart.idleUntil(5000) { prefs.getString("access_token", null) != null })
        signedInThroughTheForms(activity)
    }

    @Test
    fun registerCreatesTheAccountAndSignsIn() {
        val activity = start()
        register(activity, "paul.martin@example.fr", "Lecture#2025")
        assertTrue(AppStart.idleUntil(5000) { prefs.getString("access_token", null) != null && current(activity) !is RegisterFragment })
        // The backend's store holds the new user under that mail with the first name the form
        // sent.
        assertEquals("Paul", AppStart.backend.store().userByEmail("paul.martin@example.fr")!!["first_name"].asString)
    }

    @Test
    fun registerRefusesAWeakPasswordNoCguAndAUsedEmail() {
        val activity = start()
        // faible fails the password rules, so the error shows on the password field rather than as
        // a toast.
        register(activity, "paul.martin@example.fr", "faible")
        AppStart.idleUntil { current(activity)!!.requireView().findViewById<TextInputLayout>(R.id.register_password_text_input).error != null }
        val passwordInput = current(activity)!!.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.register_password_text_input)
        assertEquals(activity.getString(R.string.sign_in_error_bad_password), passwordInput.error)
        // With a valid password, the unchecked terms box alone blocks the registration, and that
        // error is shown as a toast.
        type(activity, R.id.register_password_edit_text to "Lecture#2025", R.id.register_confirm_password_edit_text to "Lecture#2025")
        current(activity)!!.requireView().findViewById<CompoundButton>(R.id.register_is_cgu_accepted).isChecked = false
        clickOn(activity, R.id.register_sign_up)
        assertTrue(AppStart.idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.register_error_cgu_not_accepted) })
        type(activity, R.id.register_mail_edit_text to "lea.dupont@example.fr")
        current(activity)!!.requireView().findViewById<CompoundButton>(R.id.register_is_cgu_accepted).isChecked = true
        clickOn(activity, R.id.register_sign_up)
        assertTrue(AppStart.idleUntil(5000) { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.register_error_email_already_used) })
        // None of the three attempts stored a token.
        assertNull(prefs.getString("access_token", null))
    }

    @Test
    fun recoverSendsTheMailAndReturnsToTheAccount() {
        val activity = start()
        click(activity, R.id.account_anonymous_button)
        AppStart.idleUntil { current(activity) is SignInFragment }
        clickOn(activity, R.id.sign_in_recover_password)
        assertTrue(AppStart.idleUntil { current(activity) is RecoverFragment })
        type(activity, R.id.recover_mail_edit_text to "lea.dupont@example.fr")
        clickOn(activity, R.id.recover_send)
        // The request log must hold an entry naming password/reset that ends with 204.
        assertTrue(AppStart.idleUntil(5000) { AppStart.backend.store().requestLog().any { "password/reset" in it && it.endsWith("204") } })
        // back to the account screen, then the app shows its home
        assertTrue(AppStart.idleUntil { activity.binding.mainBottomNavigation.selectedItemId == R.id.navigation_graph_discover })
    }

    @Test
    fun personalInformationEditsTheNames() {
        val activity = registered("paul.infos@example.fr")
        openCell(activity, R.string.account_item_user_information)
        // Waits for the mail so the profile has loaded before the first name is typed over.
        assertTrue(AppStart.idleUntil(5000) { "paul.infos@example.fr" in screenTexts(activity) })
        type(activity, R.id.personal_information_first_name_edit_text to "Paulin")
        // The change is sent through the page's validate menu action, not through a button.
        menuAction(activity, R.id.personal_information_item_validate)
        assertTrue(AppStart.idleUntil(5000) { AppStart.backend.store().userByEmail("paul.infos@example.fr")!!["first_name"].asString == "Paulin" })
    }

    @Test
    fun updatePasswordChangesIt() {
        val activity = registered("paul.motdepasse@example.fr")
        openCell(activity, R.string.account_item_user_information)
        AppStart.idleUntil(5000) { "paul.motdepasse@example.fr" in screenTexts(activity) }
        clickOn(activity, R.id.personal_information_change_password)
        // The message shows the current fragment when the wait fails.
        assertTrue("${current(activity)}", AppStart.idleUntil { current(activity) is UpdatePasswordFragment })
        // The current password is the one registered used; the new one goes into both the new and
        // the confirm fields.
        type(activity, R.id.update_password_current_edit_text to "Lecture#2025", R.id.update_password_new_edit_text to "Roman#2026x",
            R.id.update_password_confirm_edit_text to "Roman#2026x")
        clickOn(activity, R.id.update_password_button)
        assertTrue(AppStart.idleUntil(5000) { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.update_password_success) })
    }

    @Test
    fun deletingTheAccountRemovesTheUserAndSignsOut() {
        val activity = registered("paul.supprime@example.fr")
        // The account page's delete button, confirmed below by the dialog's positive button.
        click(activity, R.id.delete_button)
        positiveButton()
        assertTrue(AppStart.idleUntil(5000) { AppStart.backend.store().userByEmail("paul.supprime@example.fr") == null })
        assertTrue(AppStart.idleUntil { prefs.getString("access_token", null) == null })
        // Signed out, the account menu has 5 items, against the 16 awaited once signed in.
        assertTrue(AppStart.idleUntil { menu(activity).adapter!!.itemCount == 5 })
    }

    @Test
    fun deletingTheAccountFromPersonalInformationRenewsTheInstallationAndSignsOut() {
        val activity = registered("paul.efface@example.fr")
        // The installation id before the deletion, kept to tell a renewed one from it.
        val installation = prefs.getString("installation_id", null)
        openCell(activity, R.string.account_item_user_information)
        assertTrue(AppStart.idleUntil(5000) { "paul.efface@example.fr" in screenTexts(activity) })
        clickOn(activity, R.id.personal_information_delete_account)
        positiveButton()
        assertTrue(AppStart.idleUntil(5000) { AppStart.backend.store().userByEmail("paul.efface@example.fr") == null })
        // Passing the old id as default makes a removed key read as unchanged, so only a stored,
        // non-null, different id ends the wait.
        assertTrue(AppStart.idleUntil(5000) { prefs.getString("installation_id", installation) !in listOf(null, installation) })
        assertNull(prefs.getString("access_token", null))
        // The page left open is the account page in its signed-out form.
        assertTrue(AppStart.idleUntil { current(activity) is AccountFragment && menu(activity).adapter!!.itemCount == 5 })
    }

    /** Signed in, the children list's add button opens the new child's screen. */
    private fun newChildScreen(): MainActivity = start(signedIn = true).also { activity ->
        openCell(activity, R.string.account_item_my_children)
        // Jules is a seeded child; waiting for him makes sure the list has loaded before its add
        // button is used.
        assertTrue(AppStart.idleUntil(5000) { "Jules" in screenTexts(activity) })
        // The add button is searched by id through the whole view tree with find, not just by
        // findViewById.
        find(current(activity)!!.requireView()) { it.id == R.id.shared_add_button }!!.performClick()
        assertTrue(AppStart.idleUntil { current(activity) is EditChildFragment })
    }

    @Test
    fun childIsCreatedWithInterestsThenDeleted() {
        val activity = newChildScreen()
        type(activity, R.id.new_child_first_name_edit_text to "Alice", R.id.new_child_birth_date_edit_text to "12/05/2018")
        clickOn(activity, R.id.new_child_next_button)
        assertTrue(AppStart.idleUntil { current(activity) is InterestSelectionFragment })
        // The interests come as CompoundButtons once loaded; the first one found is the one
        // checked below.
        AppStart.idleUntil(5000) { find(current(activity)!!.requireView()) { it is CompoundButton } != null }
        laidOut(current(activity)!!.requireView().findViewById(R.id.new_child_center_of_interest_content))
        (find(current(activity)!!.requireView()) { it is CompoundButton } as CompoundButton).isChecked = true
        clickOn(activity, R.id.validate_button)
        // Validating creates a profiles row named Alice in the store, which holds one sub-theme
        // for the one box checked.
        assertTrue(AppStart.idleUntil(5000) { AppStart.backend.store().rows("profiles").any { it["name"].asString == "Alice" } })
        val alice = AppStart.backend.store().rows("profiles").first { it["name"].asString == "Alice" }
        assertTrue(alice["sub_theme_ids"].asJsonArray.size() == 1)
        // the screen stays disabled until the creation's success event
        assertTrue(AppStart.idleUntil(5000) { current(activity) is EditChildFragment && current(activity)!!.requireView().findViewById<View>(R.id.edit_child_delete_profile).let { it.isShown && it.isEnabled } })
        // to the avatar screen (its button is wired once the profile is read) and back: the child is edited, not created a second time
        assertTrue(AppStart.idleUntil(5000) { current(activity)!!.requireView().findViewById<View>(R.id.new_child_avatar_edit).hasOnClickListeners() })
        clickOn(activity, R.id.new_child_avatar_edit)
        // The avatar screen replaces the edit screen, and the back press returns to it.
        assertTrue(AppStart.idleUntil { current(activity) !is EditChildFragment })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppStart.idleUntil(5000) { current(activity) is EditChildFragment && current(activity)!!.requireView().findViewById<View>(R.id.edit_child_delete_profile).let { it.isShown && it.isEnabled } })
        // Counting the rows rather than testing for any catches a duplicate creation.
        assertEquals(1, AppStart.backend.store().rows("profiles").count { it["name"].asString == "Alice" })
        clickOn(activity, R.id.edit_child_delete_profile)
        // The delete button removes Alice's row from the store.
        assertTrue(AppStart.idleUntil(5000) { AppStart.backend.store().rows("profiles").none { it["name"].asString == "Alice" } })
    }

    @Test
    fun aBirthDateCalendarLeftOpenLetsTheAppComeBack() {
        val activity = newChildScreen()
        // Finds the DatePickerDialog among the current fragment's child fragments; a missing
        // fragment or manager at any step gives null.
        val calendar = { a: MainActivity -> current(a)?.childFragmentManager?.fragments?.filterIsInstance<DatePickerDialog>()?.firstOrNull() }
        // The end icon of the birth date field opens the calendar.
        current(activity)!!.requireView().findViewById<View>(R.id.new_child_birth_date_input_layout).findViewById<View>(R.id.text_input_end_icon).performClick()
        // The dialog having a view means the calendar is actually shown.
        assertTrue(AppStart.idleUntil { calendar(activity)?.view != null })
        // the system ends the app in the background; it comes back from its saved state, the calendar's included
        val state = Bundle().also { controller!!.pause().stop().saveInstanceState(it) }
        // A new MainActivity set up from that bundle recreates its fragments, the date picker
        // among them.
        val restored = Robolectric.buildActivity(MainActivity::class.java).setup(state).get()
        assertTrue(AppStart.idleUntil { current(restored)?.view != null })
        // Nothing was thrown while coming back; on failure the message lists what was.
        assertTrue(AppStart.uncaught.toString(), AppStart.uncaught.isEmpty())
        // left undestroyed: EditChildFragment first reads its view model in onDestroy, which fails there
        controller = null
    }

    private fun addressRow(activity: MainActivity, title: String): View =
        // back on the list once the details screen has closed
        check(AppStart.idleUntil(5000) { current(activity)?.view?.findViewById<View>(R.id.addresses_list_content) != null }).let {
        // Returns the first row among the list's attached children whose texts include the title;
        // if none does, first throws NoSuchElementException.
        laidOut(current(activity)!!.requireView().findViewById(R.id.addresses_list_content)).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.first { title in AppStart.texts(it) }
        } }

    @Test
    fun addressIsCreatedEditedAndDeleted() {
        val activity = start(signedIn = true)
        openCell(activity, R.string.account_item_delivery_addresses)
        // Maison and Bureau are seeded addresses; waiting for them ensures the list has loaded.
        assertTrue(AppStart.idleUntil(5000) { screenTexts(activity).containsAll(listOf("Maison", "Bureau")) })
        find(current(activity)!!.requireView()) { it.id == R.id.shared_add_button }!!.performClick()
        assertTrue(AppStart.idleUntil { current(activity) is AddressDetailsFragment })
        type(activity, R.id.address_details_title to "Vacances", R.id.address_details_person_full_name to "Léa Dupont",
            R.id.address_details_address to "3 rue des Dunes", R.id.address_details_zip to "85350", R.id.address_details_city to "L'Île-d'Yeu",
            R.id.address_details_phone to "06 00 00 00 00")
        // the country picked in the drop-down list: France, the first entry
        (current(activity)!!.requireView().findViewById<TextInputLayout>(R.id.address_details_country).editText as AutoCompleteTextView)
            .let { it.setText("France"); it.onItemClickListener.onItemClick(null, null, 0, 0L) }
        // The new address is saved through the validate menu action.
        menuAction(activity, R.id.address_details_validate)
        assertTrue(AppStart.idleUntil(5000) { AppStart.backend.store().rows("addresses").any { it["title"].asString == "Vacances" } })
        assertTrue(AppStart.idleUntil(5000) { current(activity) !is AddressDetailsFragment && "Vacances" in screenTexts(activity) })
        // The row's own edit button reopens the details screen for that address.
        addressRow(activity, "Vacances").findViewById<View>(R.id.address_item_edit).performClick()
        // The stored street appearing in the form shows the address was loaded for editing.
        assertTrue(AppStart.idleUntil(5000) { current(activity) is AddressDetailsFragment && "3 rue des Dunes" in screenTexts(activity) })
        type(activity, R.id.address_details_title to "Vacances d'été")
        menuAction(activity, R.id.address_details_validate)
        assertTrue(AppStart.idleUntil(5000) { AppStart.backend.store().rows("addresses").any { it["title"].asString == "Vacances d'été" } })
        assertTrue(AppStart.idleUntil(5000) { current(activity) !is AddressDetailsFragment && "Vacances d'été" in screenTexts(activity) })
        addressRow(activity, "Vacances d'été").findViewById<View>(R.id.address_item_edit).performClick()
        assertTrue(AppStart.idleUntil(5000) { current(activity) is AddressDetailsFragment && "3 rue des Dunes" in screenTexts(activity) })
        clickOn(activity, R.id.address_details_delete_button)
        // startsWith matches both titles, so the wait ends only once the address is gone under
        // either of them.
        assertTrue(AppStart.idleUntil(5000) { AppStart.backend.store().rows("addresses").none { it["title"].asString.startsWith("Vacances") } })
    }

    @Test
    fun bookstoreListSearchesAndChoosesMyBookstore() {
        val activity = registered("paul.librairie@example.fr")
        // Waits for the signed-in menu of 16 items so the bookstore entry is there to click.
        AppStart.idleUntil(5000) { menu(activity).adapter!!.itemCount == 16 }
        click(activity, R.id.item_book_store_action)
        assertTrue(AppStart.idleUntil { current(activity) is BookStoreListFragment })
        // Both seeded bookstores show before the search.
        assertTrue(AppStart.idleUntil(5000) { screenTexts(activity).containsAll(listOf("Librairie du Parc", "La Bulle lyonnaise")) })
        (activity.binding.mainToolBar.menu.findItem(R.id.bookstore_list_search).actionView as SearchView).setQuery("lyonnaise", true)
        // The search submitted with lyonnaise leaves only La Bulle lyonnaise on screen.
        assertTrue(AppStart.idleUntil(5000) { "La Bulle lyonnaise" in screenTexts(activity) && "Librairie du Parc" !in screenTexts(activity) })
        // With one row left, the first choose button found by id belongs to that bookstore.
        clickOn(activity, R.id.bookstore_list_item_button_choose)
        // The JSON null check comes first because Gson's asInt throws on a JsonNull.
        assertTrue(AppStart.idleUntil(5000) { AppStart.backend.store().userByEmail("paul.librairie@example.fr")!!["bookstore_address_id"].let { !it.isJsonNull && it.asInt == 502 } })
        // Choosing a bookstore returns to the account page.
        assertTrue(AppStart.idleUntil { current(activity) is AccountFragment })
    }

    @Test
    fun ordersListOpensTheOrderDetails() {
        val activity = start(signedIn = true)
        openCell(activity, R.string.account_item_my_orders)
        // Waits for more than one child in the list, since the row used is the second.
        AppStart.idleUntil(5000) { laidOut(current(activity)!!.requireView().findViewById(R.id.order_list_content)).childCount > 1 }
        val list = laidOut(current(activity)!!.requireView().findViewById<RecyclerView>(R.id.order_list_content))
        // Clicks the first view with a click listener inside the list's second child.
        generateSequence(list.getChildAt(1)) { null }.first().let { row -> find(row) { it.hasOnClickListeners() }!!.performClick() }
        assertTrue(AppStart.idleUntil { current(activity) is OrderDetailsFragment })
        // The texts are joined so that an address inside a longer text still matches; either
        // seeded delivery address is accepted.
        assertTrue(AppStart.idleUntil(5000) { "5 avenue des Tilleuls" in screenTexts(activity).joinToString() || "18 rue du Commerce" in screenTexts(activity).joinToString() })
    }

    @Test
    fun paymentMethodsShowTheCustomersEmptyCardList() {
        val activity = start(signedIn = true)
        openCell(activity, R.string.account_item_payment_information)
        // Stripe's card list for the customer key the app's backend issued: empty, under the "add a card" row
        assertTrue(AppStart.idleUntil(5000) { activity.getViewModel<PaymentMethodViewModel>().paymentMethods.value == emptyList<PaymentMethod>() })
        // The request log must show the ephemeral-key request answered with 200.
        assertTrue(AppStart.backend.store().requestLog().any { "ephemeral-key" in it && it.endsWith("200") })
        // The add-a-card row is present even with no card in the list.
        assertTrue(find(laidOut(current(activity)!!.requireView().findViewById(R.id.payment_methods_content))) { it.id == R.id.item_add_payment_method_root } != null)
        // No exception escaped while the page loaded.
        assertEquals(emptyList<Throwable>(), AppStart.uncaught)
    }

    @Test
    fun addingACardIsRefusedShowsTheErrorAndAttachesNothing() {
        val activity = start(signedIn = true)
        openCell(activity, R.string.account_item_payment_information)
        AppStart.idleUntil(5000) { find(laidOut(current(activity)!!.requireView().findViewById(R.id.payment_methods_content))) { it.id == R.id.item_add_payment_method_root } != null }
        find(current(activity)!!.requireView()) { it.id == R.id.item_add_payment_method_root }!!.performClick()
        assertTrue(AppStart.idleUntil { current(activity) is NewPaymentMethodFragment })
        type(activity, R.id.new_payment_method_card_number_edit_text to "4242424242424242", R.id.new_payment_method_expiry_edit_text to "12/34",
            R.id.new_payment_method_cvc_edit_text to "123", R.id.new_payment_method_full_name_edit_text to "Léa Dupont")
        val save = current(activity)!!.requireView().findViewById<View>(R.id.new_payment_method_save_button)
        assertTrue(AppStart.idleUntil { save.isEnabled })
        save.performClick()
        // Stripe refuses the card (card_declined) when the backend's setup intent is confirmed: its relay answers the failure
        AppStart.returnStartedActivity(activity)
        // The backend answered the setup-intent request with 200 before the refusal.
        assertTrue(AppStart.backend.store().requestLog().any { "setup-intent" in it && it.endsWith("200") })
        // The refusal surfaces as the generic error toast, and the form stays open.
        assertTrue(AppStart.idleUntil(5000) { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_generic_message) })
        assertTrue(current(activity) is NewPaymentMethodFragment)
        // The demo account's Stripe customer id, as stored for that user.
        val customer = AppStart.backend.store().userByEmail(BackendServer.DEMO_EMAIL)!!["stripe_customer_id"]
        // No payment_methods row carries that customer, so the refused card was not attached.
        assertTrue(AppStart.backend.store().rows("payment_methods").none { it["customer"] == customer })
        assertEquals(emptyList<Throwable>(), AppStart.uncaught)
    }

    @Test
    fun downloadOptionsWriteThePreference() {
        val activity = start(signedIn = true)
        openCell(activity, R.string.account_item_download_option)
        val switch = current(activity)!!.requireView().findViewById<CompoundButton>(R.id.download_option_wifi_switch)
        assertTrue(switch.isChecked)
        switch.performClick()
        // Clicking the switch writes false under download_options; the default of true makes a
        // missing key fail the check.
        assertEquals(false, prefs.getBoolean("download_options", true))
    }

    @Test
    fun customerServiceOpensAMailWithTheSubject() {
        val activity = start(signedIn = true)
        // Adds a mail activity that accepts ACTION_SENDTO on mailto in the default category, so
        // that the app's mail intent resolves to an activity in the test.
        shadowOf(activity.packageManager).addActivityIfNotPresent(ComponentName("mail.app", "mail.app.Compose"))
        shadowOf(activity.packageManager).addIntentFilterForActivity(ComponentName("mail.app", "mail.app.Compose"),
            IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto"); addCategory(Intent.CATEGORY_DEFAULT) })
        openCell(activity, R.string.account_item_sav)
        // The first subject of sav_array is the row tapped on the page.
        val subject = activity.resources.getStringArray(R.array.sav_array).first()
        clickText(activity, subject)
        // The intent the tap started, read from the activity's shadow, carries the action and the
        // subject.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals(subject, intent.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    /** Taps the avatar at [position] among the asset pack's; back on the screen that opened the list. */
    private fun pickAvatar(activity: MainActivity, position: Int) {
        assertTrue(AppStart.idleUntil { current(activity) is AvatarFragment })
        val list = current(activity)!!.requireView().findViewById<RecyclerView>(R.id.change_avatar_content)
        // The pack holds 6 avatars; waiting for all of them ensures the list is filled before one
        // is tapped.
        assertTrue(AppStart.idleUntil(5000) { laidOut(list).adapter!!.itemCount == 6 })
        // position counts among the list's laid-out children, so it must be a row already on
        // screen.
        laidOut(list).getChildAt(position).performClick()
        // Picking an avatar closes the avatar screen.
        assertTrue(AppStart.idleUntil { current(activity) !is AvatarFragment })
    }

    @Test
    fun avatarsOfTheAssetPackAreChosenForTheAdultAndAChild() {
        val activity = start(signedIn = true)
        openCell(activity, R.string.account_item_my_children)
        // Tapping the seeded child Jules opens his edit screen.
        clickText(activity, "Jules")
        assertTrue(AppStart.idleUntil(5000) { current(activity) is EditChildFragment && current(activity)!!.requireView().findViewById<View>(R.id.new_child_avatar_edit).run { isShown && hasOnClickListeners() } })
        clickOn(activity, R.id.new_child_avatar_edit)
        // The child takes the avatar at position 1, and the adult takes the one at position 0
        // below.
        pickAvatar(activity, 1)
        openAccount(activity)
        openCell(activity, R.string.account_item_user_information)
        AppStart.idleUntil(5000) { "lea.dupont@example.fr" in screenTexts(activity) }
        clickOn(activity, R.id.personal_information_avatar_edit)
        pickAvatar(activity, 0)
        // The DAO's LiveData gets a do-nothing observer so that it stays active and its value
        // fills in.
        val rows = GlobalContext.get().get<AvatarDao>().getAllAvatar().also { it.observeForever {} }
        // Two rows, for profiles 1 and 2, are sorted first so that their order does not matter.
        assertTrue(AppStart.idleUntil(5000) { rows.value?.map { it.profileID }?.sorted() == listOf(1, 2) })
        // Distinct asset paths show that the two profiles took different avatars.
        assertEquals(2, rows.value!!.map { it.image.assetPath }.distinct().size)
        // the avatars' images in place of the profiles' initials
        assertTrue(AppStart.idleUntil { activity.binding.mainToolBar.navigationIcon is BitmapDrawable })
        // Tapping the toolbar's first ImageButton opens the profile popup.
        find(activity.binding.mainToolBar) { it is ImageButton }!!.performClick()
        val popup = laidOut(activity.profilePopupWindow.contentView as RecyclerView)
        // The popup row holding Jules has a BitmapDrawable as its start compound drawable.
        assertTrue((find(popup) { it is TextView && "Jules" in it.text } as TextView).compoundDrawablesRelative[0] is BitmapDrawable)
    }
}
