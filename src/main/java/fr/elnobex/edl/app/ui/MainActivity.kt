/*
 * Hosts the main screen: it inflates the layout, attaches the bottom navigation bar to five
 * navigation graphs, and drives the toolbar and profile popup from authentication and profile
 * LiveData. Authentication state feeds the lazily built profileList and activeProfile streams
 * through switchMap. The active profile's type then shows or hides tabs and schedules deeplink
 * handling, and its avatar is turned into the toolbar's navigation icon. Events from the injected
 * EventManager arrive on three channels and are first offered to an optional registered listener.
 * The activity shows the progress bar or a toast only when that listener returns false. Network
 * connectivity gates the profile popup, refreshes profile data and sets up in-app purchases once a
 * user is fetched, and analytics events go to Firebase.
 */
package fr.elnobex.edl.app.ui

import android.Manifest
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.hideKeyboard
import fr.elnobex.edl.app.extension.setupWithNavController
import fr.elnobex.edl.app.livedata.operator.onNext
import fr.elnobex.edl.app.livedata.operator.zip_2
import fr.elnobex.edl.app.manager.ToastManager
import fr.elnobex.edl.app.navigation.listener.BottomNavigationDestinationListener
import fr.elnobex.edl.app.navigation.listener.ToolbarDestinationChangedListener
import fr.elnobex.edl.app.ui.discover.DiscoverFragment
import fr.elnobex.edl.app.ui.library.epub.reader.EpubActivity
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.AvatarViewModel
import fr.elnobex.edl.app.viewmodel.BookStoreViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.UserViewModel
import fr.elnobex.edl.app.widget.window.ProfilePopupWindow
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.networking.manager.NetworkConnectivityLiveData
import fr.elnobex.edl.databinding.ActivityMainBinding
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.readium.r2.shared.extensions.putPublication
import org.readium.r2.shared.publication.Publication

class MainActivity : AppCompatActivity(),
    EventManager.EventListener,
    ProfilePopupWindow.OnProfileItemClickListener {

    /**
     * View models come from Koin's viewModel delegate, so each is created on first access and kept
     * across configuration changes.
     */
    private val authenticationViewModel by viewModel<AuthenticationViewModel>()
    /**
     * The lazy profileList and activeProfile streams below read allProfiles and activeProfile from
     * this view model, and the connectivity observer reads its home value.
     */
    internal val profileViewModel: ProfileViewModel by viewModel()
    private val avatarViewModel: AvatarViewModel by viewModel()
    private val userViewModel: UserViewModel by viewModel()

    internal val bookStoreViewModel: BookStoreViewModel by viewModel()
    private val eventManager by inject<EventManager>()
    private val toastManager by inject<ToastManager>()

    /**
     * Assigned in onCreate, so setupEventTracking and setupScreenTracking throw if called before
     * the activity is created.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Set to true only inside configurePurchase's user observer, after Purchases.configure ran;
     * nothing here resets it.
     */
    var isPurchaseConfigured = false
    /**
     * Last connectivity value applied. It starts false, so the first true emission counts as a
     * change, and until then the toolbar click does not open the profile popup.
     */
    var isNetworkAvailable = false

    /**
     * At most one listener at a time. While it is null, success and error events only hide the
     * progress bar, with no toast.
     */
    private var eventListener: EventManager.EventListener? = null
    private var profilePopUpListener: ProfilePopupWindow.OnProfileItemClickListener? = null

    lateinit var binding: ActivityMainBinding
    /**
     * Assigned in setUpNavigation; onAddClick navigates with whatever controller it currently
     * holds.
     */
    private lateinit var currentNavController: LiveData<NavController>

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that views inflated afterwards use it.
        setTheme(R.style.Theme_EcoleDesLoisirs)
        super.onCreate(savedInstanceState)

        this.binding = ActivityMainBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // setup firebase analytics
        firebaseAnalytics = Firebase.analytics

        // setup facebook analytics
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()

        // Setting up the toolbar first subscribes profileList and activeProfile, which initialises
        // the lazy isAuthenticated stream. Observers registered here are only dispatched once the
        // activity starts, so isNetworkAvailable is still false when configurePurchase runs below.
        // Purchase setup therefore happens through the connectivity observer.
        setUpToolBar()
        setUpNavigation()
        setUpEventManager()
        subscribeNetworkConnectivity()
        configurePurchase()

        // The POST_NOTIFICATIONS runtime permission exists only from API 33, so older devices skip
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionResultLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
        }
    }

    /**
     * Registered in a property initializer, which runs during construction, before the activity
     * reaches CREATED, as registerForActivityResult requires.
     */
    private val permissionResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { isGranted ->
            if (isGranted.isNotEmpty() && isGranted.values.all { it }) {
                Log.e("Permission Granted", "Permission Granted")
            } else {
                Log.e("Permission Denied", "Permission Denied")
            }
        }

    /**
     * Both up-navigation entry points hide the keyboard and the progress bar, then return whether
     * the nav host controller could pop a destination.
     */
    override fun onNavigateUp(): Boolean {
        binding.mainRoot.hideKeyboard()
        binding.mainProgressBar.isVisible = false
        return findNavController(R.id.main_nav_host_container)
            .navigateUp()
    }

    override fun onSupportNavigateUp(): Boolean {
        binding.mainRoot.hideKeyboard()
        binding.mainProgressBar.isVisible = false
        return findNavController(R.id.main_nav_host_container)
            .navigateUp()
    }

    /**
     * Handles success events. It fades the nav host content, hides the progress bar, and shows a
     * toast only if the registered listener declines the event and the message is not -1, which
     * marks an event with nothing to display. It always reports the event as handled.
     */
    override fun onSuccessEvent(@StringRes message: Int): Boolean {
        binding.mainNavHostContainer.apply {
            // Out and in fades run one after the other over the configured duration.
            // beginDelayedTransition animates whatever layout change the container makes next.
            TransitionSet()
                .addTransition(Fade(Fade.OUT))
                .addTransition(Fade(Fade.IN))
                .setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
                .setDuration(resources.getInteger(R.integer.default_anim_duration).toLong())
                .let { TransitionManager.beginDelayedTransition(this, it) }
        }

        binding.mainProgressBar.isVisible = false

        // With no listener registered, the comparison is null == false, which is false, so no
        // toast appears.
        if (eventListener?.onSuccessEvent(message) == false) {
            if (message != -1) {
                toastManager.showToast(this@MainActivity, message)
            }
        }
        return true
    }

    /**
     * The progress bar is shown only when a registered listener returns false; with no listener,
     * nothing becomes visible.
     */
    override fun onLoadingEvent(): Boolean {
        if (eventListener?.onLoadingEvent() == false) {
            binding.mainProgressBar.isVisible = true
        }
        return true
    }

    /**
     * Error counterpart of onSuccessEvent for a string resource. Cancellation, unknown-host and
     * socket-timeout exceptions never produce a toast, even when the listener declines.
     */
    override fun onErrorEvent(@StringRes message: Int, exception: Exception?): Boolean {

        binding.mainNavHostContainer.apply {
            TransitionSet()
                .addTransition(Fade(Fade.OUT))
                .addTransition(Fade(Fade.IN))
                .setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
                .setDuration(resources.getInteger(R.integer.default_anim_duration).toLong())
                .let { TransitionManager.beginDelayedTransition(this, it) }
        }

        binding.mainProgressBar.isVisible = false
        if (eventListener?.onErrorEvent(message, exception) == false) {
            if (message != -1) {
                // For example, an UnknownHostException with a valid message resource stays silent,
                // while an IOException with the same resource shows the toast.
                if (exception is CancellationException ||
                    exception is UnknownHostException ||
                    exception is SocketTimeoutException
                ) {
                    // do nothing
                } else {
                    toastManager.showToast(this@MainActivity, message)
                }
            }
        }
        return true
    }

    /**
     * Variant for a literal message string. It skips the -1 check and keeps the same silent
     * exception types.
     */
    override fun onErrorEvent(message: String, exception: Exception?): Boolean {

        binding.mainNavHostContainer.apply {
            TransitionSet()
                .addTransition(Fade(Fade.OUT))
                .addTransition(Fade(Fade.IN))
                .setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
                .setDuration(resources.getInteger(R.integer.default_anim_duration).toLong())
                .let { TransitionManager.beginDelayedTransition(this, it) }
        }

        binding.mainProgressBar.isVisible = false

        if (eventListener?.onErrorEvent(message, exception) == false) {
            if (exception is CancellationException ||
                exception is UnknownHostException ||
                exception is SocketTimeoutException
            ) {
                // do nothing
            } else {
                toastManager.showToast(this@MainActivity, message)
            }
        }
        return true
    }

    /**
     * Selecting a kid profile logs Switch_child only when it differs from the active one, or when
     * no profile is active. For example, with adult A active, tapping kid K logs the event, while
     * tapping K again once K is active does not. The active profile is then updated in any case.
     */
    override fun onProfileClick(view: View, profile: ProfileSharedType.ProfileRemote) {
        if (profile.type == ProfileType.Kid &&
            (
                activeProfile.value === null ||
                    profile.profileID != activeProfile.value?.profileID
                )
        ) {
            setupEventTracking("Switch_child", null)
        }
        profileViewModel.updateActiveProfile(profile.profileID)
        profilePopupWindow.dismiss()
        // The registered popup listener is read 500 ms later on the main thread, so whichever
        // listener is registered at that moment receives the click.
        Handler(Looper.getMainLooper()).postDelayed({
            profilePopUpListener?.onProfileClick(view, profile)
        }, 500)
    }

    /**
     * Opens the child-profile creation flow in "new" mode. If the current tab has no controller,
     * nothing navigates but the popup is still dismissed.
     */
    override fun onAddClick(view: View) {
        currentNavController.value?.navigate(
            R.id.action_to_sub_navigation_create_child_profile,
            bundleOf(
                "arg_key_edit_type" to "arg_value_edit_type_new"
            )
        )
        profilePopupWindow.dismiss()
    }

    // BASE
    fun registerEventCallback(eventListener: EventManager.EventListener?) {
        this.eventListener = eventListener
    }

    fun registerPopUpWindowCallback(popupWindowListener: ProfilePopupWindow.OnProfileItemClickListener?) {
        this.profilePopUpListener = popupWindowListener
    }

    /**
     * Setting selectedItemId goes through the bottom bar's normal item-selection path, the same as
     * a tap.
     */
    fun goToSearchTab() {
        binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_search
    }

    fun goToLibraryTab() {
        binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_library
    }

    // SETUP
    private fun setUpNavigation() {
        val bottomNavigationView = binding.mainBottomNavigation
        bottomNavigationView.inflateMenu(R.menu.menu_nav_main)

        val navGraphIds = listOf(
            R.navigation.navigation_graph_discover,
            R.navigation.navigation_graph_search,
            R.navigation.navigation_graph_suggestions,
            R.navigation.navigation_graph_library,
            R.navigation.navigation_graph_account
        )

        // Setup the bottom navigation view with a list of navigation graphs
        currentNavController = bottomNavigationView.setupWithNavController(
            navGraphIds,
            supportFragmentManager,
            R.id.main_nav_host_container,
            intent,
            {
                // Runs as the callback handed to setupWithNavController and logs a screen_view
                // named navigation_tab_bar_2.
                setupScreenTracking(
                    "navigation_tab_bar_2",
                    this::class.simpleName.toString()
                )
            },
            *createOnDestinationChangeListeners()
        )

        // Only changes of profile type reach the observer. Switching from kid K1 to kid K2 emits
        // Kid twice, and the second emission is dropped, so tabs are not reset. A null type,
        // meaning no active profile, matches neither branch.
        activeProfile
            .map { it?.type }
            .distinctUntilChanged()
            .observe(this) {
                if (it == ProfileType.Adult) {
                    binding.mainBottomNavigation.apply {
                        menu.findItem(R.id.navigation_graph_suggestions).isVisible = true
                        menu.findItem(R.id.navigation_graph_account).isVisible = true
                        // The Discover tab is selected before the delayed handleDeeplink call,
                        // which casts the nav host's first child fragment to DiscoverFragment.
                        selectedItemId = R.id.navigation_graph_discover
                        menu.findItem(R.id.navigation_graph_library)
                            .title = getString(R.string.main_library_title)
                    }
                    // The deeplink is read 500 ms after the tab switch, on the main thread.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            handleDeeplink()
                        },
                        500
                    )
                } else if (it == ProfileType.Kid) {
                    // Kid profiles hide the suggestions and account tabs and use the kids' title
                    // for the library tab.
                    binding.mainBottomNavigation.apply {
                        menu.findItem(R.id.navigation_graph_suggestions).isVisible = false
                        menu.findItem(R.id.navigation_graph_account).isVisible = false
                        selectedItemId = R.id.navigation_graph_discover
                        menu.findItem(R.id.navigation_graph_library)
                            .title = getString(R.string.main_library_title_kids)
                    }
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            handleDeeplink()
                        },
                        500
                    )
                }
            }

        avatarViewModel.allAssociatedAvatar.observe(this) { avatarList ->
            profilePopupWindow.updateAvatar(avatarList)
        }
        // A null children list counts as zero children.
        profileViewModel.childrenProfiles.observe(this) { childrenProfiles ->
            profilePopupWindow.updateChildrenCount(childrenProfiles?.size ?: 0)
        }
    }

    /**
     * Setting title to null leaves the action bar without title text. The navigation icon doubles
     * as the profile button and opens the popup only while online.
     */
    private fun setUpToolBar() {
        setSupportActionBar(binding.mainToolBar)
        title = null

        val mainToolBar = binding.mainToolBar
        mainToolBar.setNavigationOnClickListener {
            if (isNetworkAvailable) {
                profilePopupWindow.show()
            }
        }

        // Subscribing here builds the lazy profileList, activeProfile and isAuthenticated streams;
        // they feed the popup entries and the avatar lookup.
        profileList.observe(this, profileListObserver)
        activeProfile
            .observe(this, activeProfileObserver(binding.mainToolBar))

        // The toolbar icon follows the combined avatar stream; a null drawable clears it.
        activeProfileAvatar
            .observe(this) { drawable ->
                mainToolBar.navigationIcon = drawable
            }
    }

    /**
     * Each channel is observed with the activity's lifecycle, so events are only dispatched while
     * it is at least started.
     */
    private fun setUpEventManager() {
        eventManager.successChannel.observe(this@MainActivity) { event ->
            event.useContent { onSuccessEvent(it) }
        }
        eventManager.errorChannel.observe(this@MainActivity) { event ->

            // A non-empty string message takes priority over the string resource message.
            if (event.contentString?.isNotEmpty() == true) {
                // A non-empty contentString wins. Otherwise content is cast to Int, so an error
                // event must carry an Int when it has no string.
                this@MainActivity.onErrorEvent(event.contentString!!, event.exception)
            } else {
                this@MainActivity.onErrorEvent(event.content as Int, event.exception)
            }

        }
        eventManager.loadingChannel.observe(this@MainActivity) { event ->
            event.useContent { onLoadingEvent() }
        }
    }

    /**
     * Lazy so that it is built on first use, after onCreate has set binding.
     */
    internal val profilePopupWindow by lazy {
        ProfilePopupWindow(binding.mainRoot, this@MainActivity)
    }

    // PROFILE
    internal val profileListObserver: Observer<List<ProfileSharedType.ProfileRemote>?> =
        Observer {
            profilePopupWindow.submitProfiles(it)
        }

    /**
     * Each authentication value passes through onNext's callback. True runs
     * AuthenticatedProfileUpdater; false or null refreshes the home data instead.
     */
    private val isAuthenticated by lazy {
        authenticationViewModel.isAuthenticated
            .onNext { authenticated ->
                if (authenticated == true) {
                    AuthenticatedProfileUpdater(this@MainActivity)(authenticated)
                } else {
                    profileViewModel.updateHome()
                }
            }
    }

    /**
     * While signed in, this mirrors allProfiles. Otherwise it switches to a fixed empty list, so
     * signing out empties the popup.
     */
    internal val profileList: LiveData<List<ProfileSharedType.ProfileRemote>> by lazy {
        isAuthenticated.switchMap { authenticated ->
            if (authenticated) {
                profileViewModel.allProfiles
            } else {
                MutableLiveData<List<ProfileSharedType.ProfileRemote>>(emptyList())
            }
        }
    }

    /**
     * Signed out maps to a fixed null, which clears the toolbar icon through activeProfileObserver
     * and hides no tabs.
     */
    internal val activeProfile: LiveData<ProfileSharedType.ProfileRemote?> by lazy {
        isAuthenticated.switchMap { authenticated ->
            if (authenticated) {
                profileViewModel.activeProfile
            } else {
                MutableLiveData<ProfileSharedType.ProfileRemote?>(null)
            }
        }
    }

    /**
     * A non-null profile starts an avatar lookup by its ID; the result arrives later through
     * avatarViewModel.activeAvatar.
     */
    internal fun activeProfileObserver(toolbar: Toolbar) = Observer<ProfileSharedType.ProfileRemote?> {
        if (it == null) {
            toolbar.navigationIcon = null
        } else {
            avatarViewModel.searchActiveProfileID(it.profileID)
        }
    }

    /**
     * zip_2 pairs the active profile with the active avatar. A null profile yields a null
     * drawable, and distinctUntilChanged drops repeats of an equal drawable.
     */
    internal val activeProfileAvatar: LiveData<Drawable?> by lazy {
        zip_2(activeProfile, avatarViewModel.activeAvatar) { profile, avatar ->
            if (profile == null) null else ActiveProfileAvatarDrawable(this@MainActivity)(profile, avatar)
        }.distinctUntilChanged()
    }

    internal fun activeProfileAvatarObserver(toolbar: Toolbar) = Observer<Drawable?> {
        // A null drawable is replaced by a plain oval shape, so the toolbar keeps an icon.
        toolbar.navigationIcon = it ?: ShapeDrawable(OvalShape())
    }

    /**
     * Built lazily, the first time createOnDestinationChangeListeners runs. Each toolbar helper
     * receives the activity.
     */
    private val toolbarDestinationChangedListener by lazy {
        ToolbarDestinationChangedListener(
            binding.mainToolBar,
            setUpNavigateUp = ToolbarBackNavigator(this),
            observeProfile = ToolbarProfileBinder(this),
            stopObserveProfile = ToolbarObserverRemover(this),
            setCloseNavigation = ToolbarCloseNavigator(this)
        )
    }

    /**
     * Spread into setupWithNavController, so both listeners see every destination change.
     */
    private fun createOnDestinationChangeListeners() = arrayOf<NavController.OnDestinationChangedListener>(
        BottomNavigationDestinationListener(binding.mainBottomNavigation),
        toolbarDestinationChangedListener
    )

    /**
     * Acts only when connectivity actually flips. On going online, a signed-out user with no home
     * data refreshes home. A signed-in user with no profiles loaded refreshes the profiles and
     * retries purchase setup. If isAuthenticated has no value yet, neither branch runs.
     */
    private fun subscribeNetworkConnectivity() {
        NetworkConnectivityLiveData(this).observe(this) { startProcessing ->
            if (startProcessing != isNetworkAvailable) {
                isNetworkAvailable = startProcessing
                if (startProcessing) {
                    if (isAuthenticated.value == false &&
                        profileViewModel.home.value == null
                    ) {
                        profileViewModel.updateHome()
                    }
                    if (isAuthenticated.value == true) {
                        val allProfiles = profileViewModel.allProfiles.value
                        if (allProfiles.isNullOrEmpty()) {
                            profileViewModel.updateAllProfile()
                            // isNetworkAvailable was already set to true above, so
                            // configurePurchase passes its check this time.
                            configurePurchase()
                        }
                    }
                }
            }
        }
    }

    fun setupEventTracking(eventName: String, params: Bundle?) {
        // A null params bundle is replaced by an empty one.
        firebaseAnalytics.logEvent(eventName, params ?: Bundle())
    }

    fun setupScreenTracking(screenName: String?, screenClass: String?) {
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /**
     * Does nothing offline. Each call adds another observer to the LiveData returned by
     * fetchCurrentUser. Every non-null user then configures Purchases with its ID and runs block,
     * and null users are ignored.
     */
    fun configurePurchase(block: (() -> Unit)? = null) {
        if (isNetworkAvailable) {
            // set up revenue cat customerID
            userViewModel.fetchCurrentUser().observe(this) {
                it?.let { user ->
                    Purchases.configure(
                        PurchasesConfiguration.Builder(this, "REVENUECAT_API_KEY")
                            .appUserID(user.userID.toString())
                            .build()
                    )

                    isPurchaseConfigured = true
                    block?.invoke()
                }
            }
        }
    }

    fun setDiscover() {
        binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_discover
    }

    /**
     * Overload that opens the EPUB reader. The path is plain concatenation: rootPath "/books/" and
     * fileName "a.epub" give "/books/a.epub", so rootPath must end with its own separator.
     */
    fun startActivity(fileName: String, publication: Publication, rootPath: String) {
        Intent(this, EpubActivity::class.java).apply {
            putPublication(publication)
            putExtra("publicationPath", "$rootPath$fileName")
            putExtra("publicationFileName", fileName)
        }.also {
            startActivity(it)
        }
    }

    /*
     * This is used to access the NavHostFragment when implementing Deeplinking.
     */
    private fun getNavHostFragment(): NavHostFragment {
        // The main_nav_host_container fragment must be a NavHostFragment, or the cast throws.
        return supportFragmentManager.findFragmentById(R.id.main_nav_host_container) as NavHostFragment
    }

    // Method to navigate to appropriate fragment from a URL Deeplink
    private fun handleDeeplink() {
        // Reads the deeplink extra and dispatches on substrings in a fixed order. Product comes
        // first, and sub_themes is checked before themes because any sub_themes link also contains
        // themes. For example, "x/sub_themes?sub_themes_id=5" calls subThemeNavigation("5"), and a
        // missing parameter becomes "".
        var link: String?
        link = intent.getStringExtra("deeplink")
        Log.e("handleAppLinks", "" + link)

        if (link != null) {
            val uri = Uri.parse(link)
            if (link.contains("product")) {
                val productId = uri.getQueryParameter("product_id") ?: ""
                val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
                fragment.productNavigation(productId)
            } else if (link.contains("news")) {
                // News links use the news_id parameter when the link mentions it, and id
                // otherwise.
                val newsId = uri.getQueryParameter(if (link.contains("news_id")) "news_id" else "id") ?: ""
                val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
                fragment.newsNavigation(newsId)
            } else if (link.contains("heroes") || link.contains("series")) {
                // A link mentioning series reads serie_id; a heroes-only link reads heroe_id.
                val Id = uri.getQueryParameter(if (link.contains("series")) "serie_id" else "heroe_id") ?: ""
                val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
                fragment.heroesNavigation(Id)
            } else if (link.contains("authors")) {
                val authorId = uri.getQueryParameter("authors_id") ?: ""
                val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
                fragment.authorNavigation(authorId)
            } else if (link.contains("reading_lists")) {
                val readingListId = uri.getQueryParameter("reading_lists_id") ?: ""
                val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
                fragment.readingListNavigation(readingListId)
            } else if (link.contains("sub_themes")) {
                val subThemeId = uri.getQueryParameter("sub_themes_id") ?: ""
                val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
                fragment.subThemeNavigation(subThemeId)
            } else if (link.contains("themes")) {
                val themeId = uri.getQueryParameter("themes_id") ?: ""
                val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
                fragment.themeNavigation(themeId)
            }
        }

        // A VIEW intent is also routed. Links wrapped by the Facebook redirect pages are unwrapped
        // from their u parameter first, and a wrapper without u is ignored.
        val action = intent.action
        val data = intent.data
        if (Intent.ACTION_VIEW == action && data != null) {
            Log.e("handleAppLinks", "" + data)
            if (data.toString().contains("l.facebook.com/l.php") || data.toString().contains("lm.facebook.com/l.php")) {
                val param = data.getQueryParameter("u")
                param?.let {
                    fetchAppLinkData(Uri.parse(it))
                }
            } else {
                fetchAppLinkData(data)
            }
        }
        // The deferred app link result is only logged; it never triggers navigation.
        AppLinkData.fetchDeferredAppLinkData(this) {
            it?.let { appLinkData ->
                Log.i("targetBundle", "App Link Target URL: ${appLinkData.targetUri}")
                Log.i("targetBundle", "App Link Target URL: ${appLinkData.ref}")
                Log.i("targetBundle", "App Link Target URL: ${appLinkData.appLinkData}")
                Log.i("targetBundle", "App Link Target URL: ${appLinkData.refererData}")
                Log.i("targetBundle", "App Link Target URL: ${appLinkData.argumentBundle?.getString("product_id")}")
            }
        }
    }

    // Method used to navigate to appropriate fragment when clicking on an app link
    private fun fetchAppLinkData(data: Uri) {
        // Uses the same substring order and parameter names as the extra-based routing in
        // handleDeeplink, applied to the URI's string form.
        if (data.toString().contains("product")) {
            val productId = data.getQueryParameter("product_id") ?: ""
            val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
            fragment.productNavigation(productId)
        } else if (data.toString().contains("news")) {
            val newsId = data.getQueryParameter(if (data.toString().contains("news_id")) "news_id" else "id") ?: ""
            val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
            fragment.newsNavigation(newsId)
        } else if (data.toString().contains("heroes") || data.toString().contains("series")) {
            val Id = data.getQueryParameter(if (data.toString().contains("series")) "serie_id" else "heroe_id") ?: ""
            val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
            fragment.heroesNavigation(Id)
        } else if (data.toString().contains("authors")) {
            val authorId = data.getQueryParameter("authors_id") ?: ""
            val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
            fragment.authorNavigation(authorId)
        } else if (data.toString().contains("reading_lists")) {
            val readingListId = data.getQueryParameter("reading_lists_id") ?: ""
            val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
            fragment.readingListNavigation(readingListId)
        } else if (data.toString().contains("sub_themes")) {
            val subThemeId = data.getQueryParameter("sub_themes_id") ?: ""
            val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
            fragment.subThemeNavigation(subThemeId)
        } else if (data.toString().contains("themes")) {
            val themeId = data.getQueryParameter("themes_id") ?: ""
            val fragment = getNavHostFragment().childFragmentManager.fragments.first() as DiscoverFragment
            fragment.themeNavigation(themeId)
        }
    }
}
