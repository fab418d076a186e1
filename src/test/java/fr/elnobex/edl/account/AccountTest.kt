/*
 * Robolectric tests of the account tab. A shared base launches the app through AppStart,
 * optionally signs in, and selects the account tab before each test works on its menu. The current
 * screen is reached through two levels of primary navigation fragments, the outer host and the
 * tab's nested host. Lists are measured and laid out by hand so that their rows exist as views
 * that can be searched and clicked. Every step that navigates or calls the backend is followed by
 * AppStart.idleUntil polling a condition, so the next lookup sees the new screen, and tearDown
 * hands the stored controller to AppStart.stop.
 */
package fr.elnobex.edl.account

import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.AppStart
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.account.AccountFragment
import fr.elnobex.edl.app.ui.account.authentication.signin.ConfirmSignInFragment
import fr.elnobex.edl.app.ui.account.authentication.signin.SignInFragment
import fr.elnobex.edl.data.repository.WishRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Starts the app and walks the account tab as a user does (shared by the account tests). */
abstract class AccountScreens {
    /**
     * Set by start. It stays null in a test that never launches the app, and tearDown passes it on
     * either way.
     */
    protected var controller: ActivityController<MainActivity>? = null
    /**
     * Resolved from the running Koin graph on each read, so it returns whatever SharedPreferences
     * the launched app registered.
     */
    val prefs get() = GlobalContext.get().get<SharedPreferences>()

    @After
    fun tearDown() = AppStart.stop(controller)

    /**
     * The controller is stored before signing in, so tearDown still stops the app when the sign-in
     * or tab selection fails. Both branches end on the account tab.
     */
    protected fun start(signedIn: Boolean = false): MainActivity = AppStart.launch().also { controller = it }.get().also {
        if (signedIn) signIn(it) else openAccount(it)
    }

    /** Signing in makes the adult profile active, which sends the app to the discover tab: the account tab is chosen again. */
    protected fun signIn(activity: MainActivity) {
        // AppStart.signIn does the login, and the wait below lets the app settle before the tab is
        // chosen again.
        AppStart.signIn(activity)
        signedInThroughTheForms(activity)
    }

    /** After a sign-in or a registration by the user: the profiles arrive, the app shows its home, the account tab is chosen again. */
    protected fun signedInThroughTheForms(activity: MainActivity) {
        // Waits up to 5000 for both an active profile and a toolbar navigation icon. Selecting the
        // account tab earlier would be undone when the app switches to its home.
        AppStart.idleUntil(5000) { activity.profileViewModel.activeProfile.value != null && activity.binding.mainToolBar.navigationIcon != null }
        openAccount(activity)
    }

    protected fun openAccount(activity: MainActivity) {
        // Setting the selected item runs the same navigation as a tap on the bottom bar.
        activity.binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_account
        AppStart.idleUntil { current(activity) is AccountFragment }
    }

    /**
     * Returns null when there is no primary host or when its child manager has no primary
     * fragment. Callers that need a view add !!.
     */
    protected fun current(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /**
     * Throws if no screen is current. The list is laid out before it is returned, so its rows are
     * attached views.
     */
    protected fun menu(activity: MainActivity): RecyclerView =
        laidOut(current(activity)!!.requireView().findViewById(R.id.account_recycler_view))

    /**
     * The id is looked up among the laid-out rows only, so the button must belong to a bound row,
     * or performClick fails on the missing view.
     */
    protected fun click(activity: MainActivity, id: Int) = menu(activity).findViewById<View>(id).performClick()

    /**
     * Does not wait for the login result. Callers poll for the screen or the stored tokens that
     * should follow.
     */
    protected fun signInForm(activity: MainActivity, email: String, password: String) {
        click(activity, R.id.account_anonymous_button)
        assertTrue(AppStart.idleUntil { current(activity) is SignInFragment })
        val view = current(activity)!!.requireView()
        view.findViewById<EditText>(R.id.sign_in_mail_edit_text).setText(email)
        view.findViewById<EditText>(R.id.sign_in_password_edit_text).setText(password)
        view.findViewById<View>(R.id.sign_in_login).performClick()
    }

    protected fun openCell(activity: MainActivity, label: Int) {
        val text = activity.getString(label)
        // Waits for both the account screen and a row with the label, then searches again, since
        // rows can be rebound between the poll and the click. The error lists the texts that were
        // found.
        AppStart.idleUntil { current(activity) is AccountFragment && find(menu(activity)) { it is TextView && it.text.toString() == text } != null }
        (find(menu(activity)) { it is TextView && it.text.toString() == text } ?: error("$text not in ${current(activity)}: ${AppStart.texts(menu(activity))}")).performClick()
        // Returns once navigation has left the account screen.
        AppStart.idleUntil { current(activity) !is AccountFragment }
    }

    /**
     * Depth-first search that tests a node before its children and returns the first match in
     * child order, or null when nothing matches.
     */
    protected fun find(view: View, test: (View) -> Boolean): View? = when {
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), test) }.firstOrNull()
        else -> null
    }

    protected fun laidOut(rv: RecyclerView): RecyclerView = rv.apply {
        // An exact 1080 by 20000 pass makes the RecyclerView bind enough rows for the 16-item
        // signed-in menu, not just one screen's worth.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    /** The texts on the current screen, its lists laid out first. */
    protected fun screenTexts(activity: MainActivity): List<String> = current(activity)!!.requireView().let { root ->
        allRecyclers(root).forEach { laidOut(it) }
        AppStart.texts(root)
    }

    /**
     * Stops at the first RecyclerView on each branch, so lists nested inside a list are not
     * collected separately.
     */
    private fun allRecyclers(v: View): List<RecyclerView> = when (v) {
        is RecyclerView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { allRecyclers(v.getChildAt(it)) }
        else -> emptyList()
    }
}

/** E1, E2, E14: the account menu, signing in through the form, logging out. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AccountScreens() {
    @Test
    fun menuIsShortWhenAnonymousAndFullWhenSignedIn() {
        // The anonymous menu holds 5 items and the signed-in menu 16. The bookstore card's address
        // text is checked once the profile data has loaded.
        val activity = start()
        assertTrue(AppStart.idleUntil { menu(activity).adapter!!.itemCount == 5 })
        signIn(activity)
        assertTrue(AppStart.idleUntil { menu(activity).adapter!!.itemCount == 16 })
        // my bookstore's card: its name, then its address
        assertTrue(AppStart.idleUntil { "12 rue des Lilas, 75011 Paris" in AppStart.texts(menu(activity)).joinToString() })
    }

    @Test
    fun signInFormStoresTheTokens() {
        val activity = start()
        // The seeded account signs in. The test passes once the form is left and an access token
        // is stored, and then checks the refresh token too.
        signInForm(activity, "lea.dupont@example.fr", "Lecture#2024")
        assertTrue(AppStart.idleUntil(5000) { current(activity) !is SignInFragment && prefs.getString("access_token", null) != null })
        assertTrue(prefs.getString("refresh_token", null) != null)
    }

    @Test
    fun signInSendsLocalFavouritesAndAsksForAMissingFirstName() {
        val activity = start()
        // A guest wish for meta 3 with product 103 is stored locally before sign-in, so the login
        // has a local favourite to send.
        runBlocking { GlobalContext.get().get<WishRepository>().addItemToDatabase(3, 103) }
        signInForm(activity, "nouveau.lecteur@example.fr", "Bonjour#2024")
        // This account has no first name, so the app stops on ConfirmSignInFragment and stores no
        // access token yet.
        assertTrue(AppStart.idleUntil(5000) { current(activity) is ConfirmSignInFragment })
        assertNull(prefs.getString("access_token", null))
        // the account's adult profile (5) now has the guest's wish
        val favourites = AppStart.backend.store().rows("favorites").map { it["profile_id"].asInt to it["favoritable_id"].asInt }
        assertTrue((5 to 3) in favourites)
    }

    @Test
    fun logOutClearsTokensAndShowsTheAnonymousMenu() {
        val activity = start(signedIn = true)
        assertTrue(AppStart.idleUntil { menu(activity).adapter!!.itemCount == 16 })
        // After logout the menu shrinks back to 5 items and both token keys are gone.
        click(activity, R.id.logout_button)
        assertTrue(AppStart.idleUntil { menu(activity).adapter!!.itemCount == 5 })
        assertNull(prefs.getString("access_token", null))
        assertNull(prefs.getString("refresh_token", null))
    }
}
