/*
 * Robolectric tests that drive MainActivity as a user would, against the backend that AppStart
 * starts, then check the nav controller, the views and the backend store. Each test opens the app
 * through launch(), signedIn() or Robolectric.buildActivity and records every controller. tearDown
 * destroys all but the first controller and hands the first to AppStart.stop. Views are found by
 * their exact text with a depth-first walk and are tapped through the nearest ancestor that has a
 * click listener. Waits go through AppStart.idleUntil, and where the app posts delayed work the
 * main looper's clock is moved forward first.
 */
package fr.elnobex.edl.shell

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.batch.android.Batch
import fr.elnobex.edl.AppStart
import fr.elnobex.edl.R
import fr.elnobex.edl.stub.backend.BackendServer
import fr.elnobex.edl.app.EcoleDesLoisirsApplication
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.details.store.StoreDetailFragment
import fr.elnobex.edl.databinding.FragmentNewsLetterRegistrationBinding
import fr.elnobex.edl.databinding.FragmentNewsLetterBinding
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Jobs of the shell: A3-A6, B1-B5, H1, I1, I2, J1. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    /**
     * Every activity controller a test starts, in start order; in each test the first one comes
     * from AppStart.launch.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun tearDown() {
        try {
            // Extra activities are closed here; the finally block makes AppStart.stop run with the
            // first controller even if closing another throws, and with null when nothing was
            // recorded.
            controllers.drop(1).forEach { it.pause().stop().destroy() }
        } finally {
            AppStart.stop(controllers.firstOrNull())
        }
    }

    /**
     * Records the controller for tearDown before handing back its activity, so a test that fails
     * later still gets its app stopped.
     */
    private fun launch(): MainActivity = AppStart.launch().also { controllers += it }.get()

    /**
     * The cast throws when the activity has no primary NavHostFragment yet, which makes a test
     * fail at once instead of waiting on a null controller.
     */
    private fun navController(activity: MainActivity): NavController =
        (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController

    /**
     * This is the screen shown in the current tab: the primary fragment of the nav host's child
     * manager. A null at any step gives null.
     */
    private fun current(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    private fun at(activity: MainActivity, destination: Int) = AppStart.idleUntil(5000) {
        // Matching the parent as well lets the id of a nested graph stand for any of its screens;
        // the check gives up after 5000 ms.
        navController(activity).currentDestination?.let { it.id == destination || it.parent?.id == destination } == true
    }

    /** Lets the main looper's clock run (the app posts delayed work), then waits. */
    private fun wait(ms: Long = 600, condition: () -> Boolean = { false }): Boolean {
        // The default condition never holds, so callers such as signedIn call wait() only to let
        // 600 ms of posted work fall due and run; they ignore the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        return AppStart.idleUntil(5000, condition)
    }

    /** Waits while the clock runs: the deep link is handled 500 ms after the active profile is read from Room. */
    private fun whileClockRuns(condition: () -> Boolean) =
        AppStart.idleUntil(8000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    private fun layout(view: View) {
        // A RecyclerView creates its child views only during layout, so lists and popups get a
        // fixed 1080 x 1920 measure and layout before find can see their rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /**
     * Depth-first, in child order: this returns the first TextView, buttons included, whose text
     * equals text exactly; otherwise it returns null.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps a text as a user does: the nearest clickable view holding it. */
    private fun tap(root: View, text: String): Boolean {
        var view: View? = find(root, text) ?: return false
        // Rows are often clickable as a whole while their text is not, so the search climbs to the
        // first ancestor that has a listener. The result is false when the text is missing, no
        // ancestor listens, or performClick reports false.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view?.performClick() == true
    }

    /** Taps the button of the card that shows text. */
    private fun tapIn(root: View, text: String, button: Int): Boolean {
        var card: View? = find(root, text)
        // Climbing until an ancestor contains the button id picks the button of the card that
        // holds this text, not the first such button in the list.
        while (card != null && card.findViewById<View>(button) == null) card = card.parent as? View
        return card?.findViewById<View>(button)?.performClick() == true
    }

    /**
     * Only the visible menu items count, in menu order; the profile type decides which ones are
     * hidden.
     */
    private fun visibleTabs(activity: MainActivity) = activity.binding.mainBottomNavigation.menu.let { menu ->
        (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }
    }

    /** The toolbar's navigation button: the avatar on a tab's first screen, up on the others. */
    private fun toolbarButton(activity: MainActivity) = activity.binding.mainToolBar.let { toolbar ->
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }
    }

    /** Signs in; the newsletter popup the adult home may open is declined ("no thanks"), as a user does. */
    private fun signedIn(leavePopup: Boolean = true, email: String = BackendServer.DEMO_EMAIL, password: String = BackendServer.DEMO_PASSWORD, adultProfile: Int = 1): MainActivity = launch().also {
        AppStart.signIn(it, email, password)
        // The sign-in is complete only once the active profile is the expected adult one (profile
        // 1 for the demo account), because the popup check and later steps read the home of that
        // profile.
        assertTrue(AppStart.idleUntil(5000) { it.activeProfile.value?.profileID == adultProfile })
        wait()
        // The popup is declined through its label, and the home must then settle on Discover
        // before the test goes on.
        if (leavePopup && at(it, R.id.fragment_news_letter)) {
            FragmentNewsLetterBinding.bind(current(it)!!.requireView()).newsLetterNoThanksLabel.performClick()
            assertTrue(at(it, R.id.fragment_discover))
        }
    }

    @Test
    fun installationIsRegisteredAndItsIdKept() {
        // as the sign-in screen does after a login
        signedIn().configurePurchase()
        // The installation is posted in the background after configurePurchase, so the test polls
        // the store's installations rows.
        val ok = AppStart.idleUntil(5000) { AppStart.backend.store().rows("installations").isNotEmpty() }
        // On timeout the test prints the request log lines that mention installations or users/me
        // before failing, to show which calls reached the backend.
        if (!ok) System.err.println("REQLOG " + AppStart.backend.store().requestLog().filter { "install" in it || "users/me" in it })
        assertTrue(ok)
        // Every SharedPreferences bound in Koin is checked; at least one must hold an
        // installation_id equal to an id the backend stored.
        val ids = AppStart.backend.store().rows("installations").map { it.get("id").asString }
        val prefs = org.koin.core.context.GlobalContext.get().getAll<android.content.SharedPreferences>()
        assertTrue(prefs.any { it.getString("installation_id", null) in ids })
    }

    @Test
    fun kidProfileChosenInThePopupHidesSuggestionsAndAccount() {
        val activity = signedIn()
        // The adult profile sees five tabs, which gives the baseline for the tabs hidden after the
        // switch.
        assertEquals(5, visibleTabs(activity).size)
        // On the first screen of Discover the toolbar button is the avatar, and clicking it opens
        // the profile popup window.
        assertTrue(toolbarButton(activity).performClick())
        assertTrue(activity.profilePopupWindow.isShowing)
        val list = activity.profilePopupWindow.contentView as RecyclerView
        layout(list)
        // The kid's row is found by its label: the Kid template string filled with the kid's name.
        assertTrue(tap(list, activity.getString(fr.elnobex.edl.data.model.profile.type.ProfileType.Kid.templateStringResource, "Jules")))
        assertTrue(AppStart.idleUntil(5000) { activity.activeProfile.value?.profileID == 2 })
        // The tabs change only after the new profile is observed, so this waits instead of reading
        // the tabs once.
        assertTrue(AppStart.idleUntil { R.id.navigation_graph_account !in visibleTabs(activity) })
        assertFalse(R.id.navigation_graph_suggestions in visibleTabs(activity))
    }

    @Test
    fun addAChildFromThePopup() {
        val activity = signedIn()
        toolbarButton(activity).performClick()
        val list = activity.profilePopupWindow.contentView as RecyclerView
        layout(list)
        // The last row of the laid-out popup must open the child profile form.
        assertTrue(list.getChildAt(list.childCount - 1).performClick())
        assertTrue(at(activity, R.id.sub_navigation_create_child_profile))
        // back, as the user leaves the form
        navController(activity).popBackStack()
        assertTrue(at(activity, R.id.fragment_discover))
    }

    @Test
    fun offlineShowsNoConnectionAndReconnectReloads() {
        val activity = launch()
        // The first seeded news title must show before going offline, so the same title showing
        // again later proves the reload.
        val seededNews = AppStart.backend.store().rows("news").first().get("title").asString
        assertTrue(AppStart.idleUntil(5000) { seededNews in AppStart.texts(activity.binding.mainNavHostContainer) })
        val cm = activity.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork!!
        val online = cm.getNetworkCapabilities(network)
        // Empty capabilities followed by onLost on each registered callback make the network look
        // dropped; toList copies the callbacks, so the loop survives a callback that unregisters
        // while it is called.
        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        shadowOf(cm).networkCallbacks.toList().forEach { it.onLost(network) }
        // The no-connection view is looked up once in the current screen, and that same view is
        // checked again after reconnecting.
        val offline = current(activity)!!.requireView().findViewById<View>(R.id.no_connection_content)
        assertTrue(AppStart.idleUntil { offline.visibility == View.VISIBLE && !activity.isNetworkAvailable })
        assertTrue(find(offline, activity.getString(R.string.shared_error_no_connection)) != null)

        // The saved capabilities are restored before onAvailable, so the app finds an online
        // network when it reacts.
        shadowOf(cm).setNetworkCapabilities(network, online)
        shadowOf(cm).networkCallbacks.toList().forEach { it.onAvailable(network) }
        assertTrue(AppStart.idleUntil { offline.visibility == View.GONE && activity.isNetworkAvailable })
        assertTrue(AppStart.idleUntil(5000) { seededNews in AppStart.texts(activity.binding.mainNavHostContainer) })
    }

    @Test
    fun adultAndKidHomesFeedTheDiscoverList() {
        val activity = signedIn()
        val list = current(activity)!!.requireView().findViewById<RecyclerView>(R.id.discover_content)
        // The adult home's list must have items, and its count is kept to compare with the kid
        // home's count.
        assertTrue(AppStart.idleUntil(5000) { (list.adapter?.itemCount ?: 0) > 0 })
        val adultCount = list.adapter!!.itemCount
        // Léa's bookstore has its card, with no call to choose one
        assertTrue(AppStart.idleUntil(5000) { layout(list); find(list, "Librairie du Parc") != null })
        assertTrue(find(list, activity.getString(R.string.item_configuration_library_action)) == null)
        // a failed profile fetch leaves the app running
        AppStart.backend.stop()
        try {
            // With the backend stopped the profile refresh fails; the list must fall back to empty
            // and no exception may reach AppStart.uncaught.
            activity.profileViewModel.updateAllProfile()
            assertTrue(AppStart.idleUntil(5000) { activity.profileViewModel.allProfiles.value?.isEmpty() == true })
            assertTrue(AppStart.uncaught.isEmpty())
        } finally {
            // The backend is restarted in finally, so a failed assert does not leave the later
            // steps without it.
            AppStart.backend.start()
        }
        activity.profileViewModel.updateAllProfile()
        assertTrue(AppStart.idleUntil(5000) { activity.profileViewModel.allProfiles.value?.isNotEmpty() == true })
        // Profile 2 is made active through the view model directly, without the popup, and the
        // home must turn into a KidHome.
        activity.profileViewModel.updateActiveProfile(2)
        assertTrue(AppStart.idleUntil(5000) { activity.profileViewModel.home.value is fr.elnobex.edl.data.model.home.HomeSharedType.KidHome })
        wait()
        val kidList = current(activity)!!.requireView().findViewById<RecyclerView>(R.id.discover_content)
        // The list is looked up again from the current screen; it must have items and a count
        // different from the adult's, as a sign it was built from the kid home.
        assertTrue(AppStart.idleUntil(5000) { (kidList.adapter?.itemCount ?: 0) > 0 && kidList.adapter!!.itemCount != adultCount })
    }

    @Test
    fun anonymousHomeShowsABookstoresListAndItsThemeOpensItsBooks() {
        val activity = launch()
        // The home is laid out 8000 px tall, so cards far down the scroll get bound too; as a
        // lambda it measures whatever view the fragment has at each call.
        val home = { current(activity)!!.requireView().also { it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY)); it.layout(0, 0, 1080, 8000) } }
        // the reading list card names its bookstore; the highlighted (sub-)theme opens its books
        assertTrue(AppStart.idleUntil(5000) { find(home(), "Librairie du Parc") != null })
        // The highlighted sub-theme's title is tapped; the product category screen must open and
        // list a book of that sub-theme.
        assertTrue(tap(home(), "Animaux sauvages"))
        assertTrue(at(activity, R.id.fragment_product_category))
        assertTrue(AppStart.idleUntil(5000) { current(activity)!!.view?.let { layout(it); find(it, "Le grand jeu des animaux") } != null })
    }

    @Test
    fun tappingANewsOpensItsDetails() {
        val activity = launch()
        // The first news row in store order supplies both the title to find and the id expected on
        // the details screen.
        val news = AppStart.backend.store().rows("news").first()
        val root = activity.binding.mainNavHostContainer
        assertTrue(AppStart.idleUntil(5000) { find(root, news.get("title").asString) != null })
        // the card's "discover" button
        assertTrue(tapIn(root, news.get("title").asString, R.id.news_item_discover))
        assertTrue(at(activity, R.id.fragment_news_details))
        // The details screen must receive the tapped news's own id as its argument.
        assertEquals(news.get("id").asInt, navController(activity).currentBackStackEntry!!.arguments!!.getInt("arg_key_news_id"))
    }

    @Test
    fun newsListIsPagedAndOpensDetails() {
        val activity = launch()
        navController(activity).navigate(R.id.action_to_navigation_graph_news)
        val online = AppStart.backend.store().rows("news").map { it.get("title").asString }
        assertTrue(AppStart.idleUntil(5000) {
            // At least two seeded titles must be on screen at once, a sign that the list shows
            // more than one item; the relayout on each poll lets rows bind as pages arrive.
            current(activity)?.view?.let { layout(it); online.count { t -> find(it, t) != null } >= 2 } == true
        })
        // The first seeded title, in store order, that is on screen is the one tapped, and its
        // details must show it.
        val title = online.first { find(current(activity)!!.requireView(), it) != null }
        assertTrue(tap(current(activity)!!.requireView(), title))
        assertTrue(at(activity, R.id.fragment_news_details))
        assertTrue(AppStart.idleUntil(5000) { title in AppStart.texts(current(activity)!!.requireView()) })
    }

    @Test
    fun newsletterPopupLeadsToARecordedSubscription() {
        // marc.lemoine (user 2, adult profile 3), whom no other test signs in, is subscribed in the seed: shown the popup again
        AppStart.backend.store().run { set("users", 2, "newsletter_subscribed", false); set("users", 2, "newsletter_popup_hidden", false) }
        val activity = signedIn(leavePopup = false, email = "marc.lemoine@example.fr", password = "Histoires#2024", adultProfile = 3)
        assertTrue(at(activity, R.id.fragment_news_letter))
        // The subscribe button must lead from the popup to the registration form.
        FragmentNewsLetterBinding.bind(current(activity)!!.requireView()).newsLetterSubscribeButton.performClick()
        assertTrue(at(activity, R.id.fragment_news_letter_registration))
        val binding = FragmentNewsLetterRegistrationBinding.bind(current(activity)!!.requireView())
        // the jobs and the user's names come in from the backend
        assertTrue(AppStart.idleUntil(5000) { binding.newsLetterRegisterProfessionEditInput.adapter?.count ?: 0 > 0 && !binding.newsLetterRegisterLastNameEditText.text.isNullOrBlank() })
        // The backend's subscribe route answers 422 when the first name, last name, city, zip code
        // or country is blank or the job id is unknown, so the remaining fields are filled here.
        binding.newsLetterRegisterCodePostalEditText.setText("75001")
        binding.newsLetterRegisterCityEditText.setText("Paris")
        binding.newsLetterRegisterCountryEditText.setText("France")
        // the third job of the list ("Libraire", id 3), handed as its drop-down hands a tap
        binding.newsLetterRegisterProfessionEditInput.run { onItemClickListener.onItemClick(ListView(activity).also { it.adapter = adapter }, this, 2, 2) }
        binding.newsLetterRegisterSignUp.performClick()
        // The row the backend stores must carry the user's id and the chosen job's id.
        assertTrue(AppStart.idleUntil(5000) {
            AppStart.backend.store().rows("newsletter_subscriptions").any { it.get("user_id").asInt == 2 && it.get("job_id").asInt == 3 }
        })
        assertTrue(at(activity, R.id.fragment_discover))
    }

    @Test
    fun suggestionsShowReadingListsAndOpenOne() {
        val activity = signedIn()
        activity.binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_suggestions
        // The names of all seeded reading lists; any one of them on screen shows that the tab
        // loaded.
        val titles = AppStart.backend.store().rows("reading_lists").map { it.get("name").asString }
        assertTrue(AppStart.idleUntil(5000) { current(activity)?.view?.let { layout(it); titles.any { t -> find(it, t) != null } } == true })
        // the owner of a bookstore's list opens that bookstore
        assertTrue(AppStart.idleUntil(5000) { layout(current(activity)!!.requireView()); tapIn(current(activity)!!.requireView(), "La sélection de la Librairie du Parc", R.id.suggestions_section_author_full_name) })
        // The current screen must be the bookstore detail fragment and show that bookstore's name.
        assertTrue(AppStart.idleUntil(5000) { current(activity) is StoreDetailFragment && current(activity)!!.view?.let { find(it, "Librairie du Parc") } != null })
        activity.onBackPressedDispatcher.onBackPressed()
        // Back from the bookstore, the suggestions tab must show its reading lists again.
        assertTrue(AppStart.idleUntil(5000) { current(activity)?.view?.let { layout(it); titles.any { t -> find(it, t) != null } } == true })
        // the card's "see all" button
        val shown = titles.first { find(current(activity)!!.requireView(), it) != null }
        assertTrue(tapIn(current(activity)!!.requireView(), shown, R.id.suggestions_section_see_all_button))
        assertTrue(at(activity, R.id.fragment_reading_list_details))
        // reading lists that fail to load (the server is gone) leave the tab running
        AppStart.backend.stop()
        try {
            // Back leads to the suggestions tab, which reloads against the stopped backend; two
            // seconds of idling let the failure run, and AppStart.uncaught, printed as the
            // message, must stay empty.
            activity.onBackPressedDispatcher.onBackPressed()
            AppStart.idleUntil(2000) { false }
            assertTrue(AppStart.uncaught.toString(), AppStart.uncaught.isEmpty())
        } finally {
            AppStart.backend.start()
        }
    }

    @Test
    fun pushTapOpensTheProduct() {
        launch()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Batch builds the notification from this bundle, with the deep link under l in the
        // com.batch payload.
        Batch.Push.displayNotification(context, EcoleDesLoisirsApplication.NOTIFICATION_CHANNEL_ID,
            bundleOf("title" to "Nouveauté", "com.batch" to """{"l": "app://product?product_id=1"}"""))
        val notification = shadowOf(context.getSystemService(android.app.NotificationManager::class.java)).allNotifications.last()
        // The PendingIntent's saved intent launches a second MainActivity, as a tap on the
        // notification would.
        val intent = shadowOf(notification.contentIntent).savedIntent
        val second = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { controllers += it }.get()
        // The product screens sit in a nested graph, so the parent of the destination is checked;
        // the clock has to run because the link is handled after a delay.
        assertTrue(whileClockRuns { navController(second).currentDestination?.parent?.id == R.id.sub_navigation_graph_product_metadata })
        assertEquals(1, navController(second).currentBackStackEntry!!.arguments!!.getInt("arg_key_product_id"))
    }

    @Test
    fun batchAndFacebookWrappedLinksOpenTheirScreens() {
        signedIn()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val batchIntent = Batch.Actions.openDeeplink(context, "app://product?product_id=1")
        // openDeeplink both returns the intent and starts an activity; the activity it started
        // must target the same component as the returned intent.
        assertEquals(batchIntent.component, shadowOf(context as android.app.Application).nextStartedActivity.component)
        val second = Robolectric.buildActivity(MainActivity::class.java, batchIntent).setup().also { controllers += it }.get()
        assertTrue(whileClockRuns { navController(second).currentDestination?.parent?.id == R.id.sub_navigation_graph_product_metadata })
        assertEquals(1, navController(second).currentBackStackEntry!!.arguments!!.getInt("arg_key_product_id"))

        // The news URL is percent-encoded into u, as in a Facebook outbound redirect; the app must
        // unwrap it and open news 3.
        val link = java.net.URLEncoder.encode("https://example.fr/news?news_id=3", "UTF-8")
        val view = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://l.facebook.com/l.php?u=$link"))
        val third = Robolectric.buildActivity(MainActivity::class.java, view).setup().also { controllers += it }.get()
        assertTrue(whileClockRuns { navController(third).currentDestination?.id == R.id.fragment_news_details })
        assertEquals(3, navController(third).currentBackStackEntry!!.arguments!!.getInt("arg_key_news_id"))
    }

    @Test
    fun tabRoundTripKeepsEachStackAndTheUpButtonGoesBack() {
        val activity = launch()
        val tabs = activity.binding.mainBottomNavigation
        tabs.selectedItemId = R.id.navigation_graph_search
        assertTrue(at(activity, R.id.fragment_search))
        // Product 1 is opened inside the Search tab, so that tab's stack holds more than its first
        // screen.
        navController(activity).navigate(R.id.action_fragment_search_to_sub_navigation_graph_product_metadata, bundleOf("arg_key_product_id" to 1))
        assertTrue(at(activity, R.id.fragment_product_details))
        // Library, Discover and then Search again: after each switch the primary NavHostFragment
        // must be the only attached one, so the other tabs' hosts are detached rather than
        // attached alongside.
        for (tab in listOf(R.id.navigation_graph_library, R.id.navigation_graph_discover, R.id.navigation_graph_search)) {
            tabs.selectedItemId = tab
            assertTrue(AppStart.idleUntil { navController(activity).graph.id == tab })
            val attached = activity.supportFragmentManager.fragments.filter { it is NavHostFragment && !it.isDetached }
            assertEquals(listOf(activity.supportFragmentManager.primaryNavigationFragment), attached)
        }
        // Back on Search the product screen is still on top, because the tab's stack outlived the
        // round trip.
        assertTrue(at(activity, R.id.fragment_product_details))
        // Off a tab's first screen the toolbar shows the back icon, and clicking it goes up to the
        // search screen.
        assertEquals(R.drawable.ic_back, shadowOf(activity.binding.mainToolBar.navigationIcon).createdFromResId)
        assertTrue(toolbarButton(activity).performClick())
        assertTrue(at(activity, R.id.fragment_search))
        // back from the tab's first screen: Discover
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppStart.idleUntil { tabs.selectedItemId == R.id.navigation_graph_discover })
        assertTrue(AppStart.uncaught.isEmpty())
        // Sending an event through setupEventTracking must leave the Facebook SDK initialized.
        activity.setupEventTracking("test_event", null)
        assertTrue(com.facebook.FacebookSdk.isInitialized())
    }
}
