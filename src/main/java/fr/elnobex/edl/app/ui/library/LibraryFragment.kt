/*
 * Shows the library screen, picking an adult, kid or anonymous layout from the active profile,
 * sign-in state and network availability. A connectivity LiveData drives the flow: when online it
 * goes through handleDataDisplay and ProfileDisplayHandler, and when offline it goes through
 * fetchOfflineData, which builds its views from locally observed wish-list and digital-product
 * data. Both paths bind sections through the binding extension functions below; the wish-list
 * binder builds one tab per profile. Selecting a tab stores the profile id, starts collecting that
 * profile's wish list, and feeds currentTotal into the empty and non-empty views. The fields
 * isNetworkAvailable, selectedProfile and debounceJob are shared state that the menu, tab listener
 * and binders read.
 */
package fr.elnobex.edl.app.ui.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import coil.ImageLoader
import coil.request.ImageRequest
import com.google.android.material.tabs.TabLayout
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.safeNavigate
import fr.elnobex.edl.app.extension.spF
import fr.elnobex.edl.app.livedata.operator.zip_2
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.library.adapter.LibraryAdapter
import fr.elnobex.edl.app.ui.library.adapter.ProductMetadataOfflineAdapter
import fr.elnobex.edl.app.ui.library.adapter.WishListAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.AvatarViewModel
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.widget.drawable.TextDrawable
import fr.elnobex.edl.app.widget.drawable.TextDrawable.Companion.buildDefaultAvatar
import fr.elnobex.edl.app.widget.drawable.TextDrawable.Companion.buildDefaultAvatarGrey
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.avatar.Avatar
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.networking.manager.NetworkConnectivityLiveData
import fr.elnobex.edl.databinding.FragmentLibraryBinding
import fr.elnobex.edl.databinding.ViewHolderItemProfileBinding
import fr.elnobex.edl.databinding.ViewHolderLibrarySectionProfileWishListSectionBinding
import fr.elnobex.edl.databinding.ViewHolderSectionDigitalLibraryBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar
import java.util.Date

/**
 * Fragment classe that displays the user library. Including the wish list, a list of product. But second depend on profile
 *
 */
class LibraryFragment : Fragment(R.layout.fragment_library),
    LibraryAdapter.OnClickListener,
    EventManager.EventListener {

    // Selected profile in wishlist tabs.
    private var selectedProfile : Int? = null

    //DeBounce JOB used to remove spam click and anoying insistant click
    private var debounceJob: Job? = null

    /**
     * Coil loader injected by Koin; every avatar in the tabs is drawn through it, either as
     * generated default avatars or as enqueued image requests.
     */
    private val imageLoader: ImageLoader by inject()

    // Offline sources observed by fetchOfflineData, removed again when the display switches.
    private var offlineWishListSource: LiveData<*>? = null
    /**
     * Observer kept by reference so clearOfflineObservers can remove just this one from the shared
     * digitalProductList without touching any other observer of that LiveData.
     */
    private var offlineDigitalObserver: Observer<List<DigitalProduct>>? = null

    /**
     * Maps the wish-list total to visibility: for example, 4 shows the wish-list recycler and the
     * more-idea block and hides the empty view, while 0 does the reverse. Any value other than 0
     * hides the empty view.
     */
    private val currentTotalObserver = Observer<Int> {

        binding.viewHolderLibrarySectionProfileWishListSection.adultRecyclerView.visibility = if(it > 0) View.VISIBLE else View.GONE
        binding.viewHolderItemLibraryMoreIdea.root.visibility = if(it > 0) View.VISIBLE else View.GONE
        binding.viewHolderItemLibraryAdultEmptyWishList.root.visibility = if(it != 0) View.GONE else View.VISIBLE

    }

    /**
     * Inflated once, on first access, from the fragment's own layoutInflater; onCreateView returns
     * this same root instead of using the inflater argument.
     */
    internal val binding: FragmentLibraryBinding by lazy { FragmentLibraryBinding.inflate(layoutInflater) }

    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()
    internal val profileViewModel: ProfileViewModel by sharedViewModel()
    internal val avatarViewModel: AvatarViewModel by sharedViewModel()
    internal val digitalProductViewModel: DigitalProductViewModel by sharedViewModel()

    //Boolean which convert if the network is available or no, by default to false.
    private var isNetworkAvailable = false

    /**
     * The binding is built lazily and returned here, so every view reference in this class goes
     * through that single inflation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        subscribeNetworkConnectivity()

        initActions()
    }

    /**
     * Clears the action-bar title on the way out, since the display handling may change the shared
     * activity toolbar while this screen is shown.
     */
    override fun onDestroyView() {
        (activity as AppCompatActivity).supportActionBar?.title = ""
        super.onDestroyView()
    }

    /**
     * Subscribe network connectivity to fetch correctly data online or offline.
     *
     */
    private fun subscribeNetworkConnectivity() {

        context?.let {

            // Observed with the view lifecycle owner, so it is cleaned up with the view.
            // isNetworkAvailable is written before branching because the wish-list binder and the
            // edit menu read it during the calls that follow.
            NetworkConnectivityLiveData(it).observe(viewLifecycleOwner) { isNetworkConnected ->

                isNetworkAvailable = isNetworkConnected

                if (isNetworkConnected) {

                    handleDataDisplay()

                } else {

                    fetchOfflineData()

                }

            }

        }

    }

    /**
     * Handle data fetching based on active profile type (Adult|Kid|Anonymous).
     *
     */
    private fun handleDataDisplay() {

        // Removes the offline observers first so that a late offline emission cannot re-show
        // offline sections over the online display.
        clearOfflineObservers()

        val supportActionBar = (activity as AppCompatActivity).supportActionBar

        //if user is anonymous
        if (authenticationViewModel.isAuthenticated.value == false && profileViewModel.activeProfile.value?.type == null) {

            setHasOptionsMenu(false)

            binding.anonymousLayout.visibility = View.VISIBLE
            binding.viewHolderItemLibraryAnonymous.root.visibility = View.VISIBLE

        }

        // removeObservers drops every observer this view owner has on activeProfile, so repeated
        // connectivity changes re-register one observer instead of stacking more.
        profileViewModel.activeProfile.removeObservers(viewLifecycleOwner)
        profileViewModel.activeProfile.observe(viewLifecycleOwner) { profile ->

            authenticationViewModel.isAuthenticated.removeObservers(viewLifecycleOwner)
            // The inner isAuthenticated observer is replaced on each profile emission, so it
            // always captures the latest profile. Every auth change then re-runs the handler with
            // that profile.
            authenticationViewModel.isAuthenticated.observe(viewLifecycleOwner) {

                // The handler receives the toolbar, this fragment and the current profile, and is
                // invoked with the authentication flag.
                ProfileDisplayHandler(supportActionBar, this, profile).invoke(it)

            }

        }


    }

    /**
     * Offline path: all three layouts are hidden first, then exactly one is shown according to the
     * active profile type; a null profile or a null type falls through to the anonymous layout.
     */
    private fun fetchOfflineData() {

        clearOfflineObservers()

        binding.adultLayout.visibility = View.GONE
        binding.kidLayout.visibility = View.GONE
        binding.anonymousLayout.visibility = View.GONE

        //Kid layout display
        if (profileViewModel.activeProfile.value?.type == ProfileType.Kid) {

            // For kids, the offline view is static: the list is hidden and the empty-wish-list and
            // no-network notices are shown, with no data observed.
            binding.kidLayout.visibility = View.VISIBLE
            binding.kidRecyclerView.visibility = View.GONE
            binding.viewHolderItemLibraryKidEmptyWishList.root.visibility = View.VISIBLE
            binding.viewHolderItemLibraryKidNoNetwork.root.visibility = View.VISIBLE


        } else if (profileViewModel.activeProfile.value?.type == ProfileType.Adult) { //Adult layout display

            binding.adultLayout.visibility = View.VISIBLE

            // Every adult section starts hidden; each one is revealed only when its observer below
            // receives data.
            binding.viewHolderSectionDigitalLibrary.root.visibility = View.GONE
            binding.viewHolderItemDigitalLibraryEmpty.root.visibility = View.GONE
            binding.viewHolderLibrarySectionProfileWishListSection.root.visibility = View.GONE
            binding.viewHolderItemLibraryMoreIdea.root.visibility = View.GONE
            binding.viewHolderItemLibraryAdultEmptyWishList.root.visibility = View.GONE

            //Present wishList
            val wishListSource = avatarViewModel.allAssociatedAvatar.zip_2(
                profileViewModel.allProfiles
            ) { avatars, profiles -> FetchOfflineAvatarMerge(avatars, profiles) }
            offlineWishListSource = wishListSource
            // zip_2 pairs the associated avatars with all profiles through
            // FetchOfflineAvatarMerge. The combined LiveData is kept in a field so it can be
            // detached later, and each emission rebuilds the profile tabs.
            wishListSource.observe(viewLifecycleOwner) {

                binding.viewHolderLibrarySectionProfileWishListSection.root.visibility = View.VISIBLE
                binding.viewHolderLibrarySectionProfileWishListSection.bind(it)

            }

            val digitalObserver = Observer<List<DigitalProduct>> {

                // An empty local list shows the no-network notice instead of the section; for
                // example, 3 stored products hide the notice and bind the section with those 3
                // items.
                binding.viewHolderItemDigitalLibraryAdultNoNetwork.root.visibility = if(it.isEmpty()) View.VISIBLE else View.GONE
                binding.viewHolderSectionDigitalLibrary.root.visibility = if(it.isEmpty()) View.GONE else View.VISIBLE
                binding.viewHolderSectionDigitalLibrary.bind(it)
            }
            offlineDigitalObserver = digitalObserver
            // Registered with the view owner, and also tracked by reference for targeted removal
            // when switching back online.
            digitalProductViewModel.digitalProductList.observe(viewLifecycleOwner, digitalObserver)

        } else {

            //Display anonymous layout
            binding.anonymousLayout.visibility = View.VISIBLE
            binding.viewHolderItemLibraryAnonymous.root.visibility = View.VISIBLE

        }

    }

    /**
     * The wish-list source is a LiveData created per call, so removing all of this owner's
     * observers from it affects only the offline binding. Both fields are nulled so a second call
     * does nothing.
     */
    private fun clearOfflineObservers() {
        offlineWishListSource?.removeObservers(viewLifecycleOwner)
        offlineWishListSource = null
        offlineDigitalObserver?.let { digitalProductViewModel.digitalProductList.removeObserver(it) }
        offlineDigitalObserver = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_library, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Navigation to the edit screen needs three things at once: the edit item, a profile tab
        // already chosen, and a live connection. In every other case the item goes to the default
        // handling.
        return if(item.itemId == R.id.wish_list_edit && selectedProfile != null && isNetworkAvailable) {

            findNavController().safeNavigate(R.id.action_fragment_library_to_fragment_edit_wish_list, bundleOf(
                "arg_key_profile_id" to selectedProfile
            ), null)
            true

        } else {

            super.onOptionsItemSelected(item)

        }


    }

    override fun onProductMetadataClick(
        view: View,
        productMetaData: ProductMetadataSharedType.LightProductMetaData,
        sectionType: Int?
    ) {

        findNavController().safeNavigate(
            R.id.action_fragment_library_to_sub_navigation_graph_product_metadata, bundleOf(
            "arg_key_product_id" to productMetaData.metadataID), null
        )

    }

    override fun onProductMetadataClick(
        view: View,
        digitalProduct: DigitalProduct
    ) {

        findNavController().safeNavigate(
            R.id.action_fragment_library_to_fragment_digital_product_detail, bundleOf(
                "arg_key_digital_product_id" to digitalProduct.productID,
                "arg_key_digital_product_meta_id" to digitalProduct.productMetaID
            ), null
        )

    }

    override fun onSeeAllDigitalBookClick(view: View) {

        findNavController().safeNavigate(R.id.action_fragment_library_to_fragment_digital_library)

    }

    /**
     * The id is stored even when there is no view, so the edit menu can still use it.
     */
    override fun onProfileTabSelected(profileID: Int) {

        selectedProfile = profileID
        // Fetching needs viewLifecycleOwner, which throws when the fragment has no view, so the
        // call is skipped in that case.
        if(view != null) fetchWishListBasedOnProfile(profileID)

    }

    override fun onConnexionButtonClick(view: View) {

        findNavController().safeNavigate(R.id.action_fragment_library_to_sub_navigation_authentication)

    }

    /**
     * Records a tracking event only when the activity is a MainActivity, then switches to the
     * search tab.
     */
    override fun onDigitalLibraryEmptyClickListener(view: View) {
        (activity as? MainActivity)?.setupEventTracking("user_library_1", null)
        (activity as MainActivity).goToSearchTab()
    }

    override fun onSearchBookButtonClick(view: View) {

        (activity as MainActivity).goToSearchTab()

    }

    override fun onMoreIdeaButtonClick(view: View) {

        (activity as MainActivity).goToSearchTab()

    }

    /**
     * A new adapter is created on each bind and given this fragment as its click listener, so item
     * taps route to the digital-product overload of onProductMetadataClick.
     */
    internal fun ViewHolderSectionDigitalLibraryBinding.bind(digitalList: List<DigitalProduct>) {

        val adapter = ProductMetadataOfflineAdapter(this@LibraryFragment)

        digitalLibrarySectionButton.setOnClickListener { onSeeAllDigitalBookClick(it) }

        // The decoration is added only once; without the count check, each rebind would stack
        // another decoration and grow the spacing.
        if(digitalLibrarySectionRecyclerView.itemDecorationCount == 0) digitalLibrarySectionRecyclerView.addItemDecoration(ProductMetadataOfflineAdapter.Decoration())
        digitalLibrarySectionRecyclerView.adapter = adapter

        adapter.submit(digitalList)

    }

    /**
     * Fetch wish list of profile identified by {profileID}
     *
     * @param profileID
     */
    private fun fetchWishListBasedOnProfile(profileID : Int) {

        // collectLatest cancels work on a previous wish-list emission when a newer one arrives,
        // and the coroutine ends with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {

            if(view != null) profileViewModel.getWishList(profileID).collectLatest {

                submitAdultWishList(it)

            }

        }

        // LiveData ignores a repeat observe call with the same observer and owner, so selecting
        // tabs again does not register currentTotalObserver twice.
        if(view != null) profileViewModel.currentTotal.observe(viewLifecycleOwner, currentTotalObserver)

    }

    /**
     * Rebuilds the profile tab row from scratch for the given profile and avatar pairs, then
     * selects the first profile after a short delay.
     */
    fun ViewHolderLibrarySectionProfileWishListSectionBinding.bind(profileAndAvatar : List<Pair<ProfileSharedType.ProfileRemote, Avatar.ProfileAvatar>>) {

        adultRecyclerView.adapter = WishListAdapter(this@LibraryFragment)
        if(adultRecyclerView.itemDecorationCount == 0) adultRecyclerView.addItemDecoration(WishListAdapter.Decoration())


        // Listeners are cleared before the tabs are removed, so removing old tabs cannot run a
        // listener that still holds the previous profile list.
        libraryTabLayout.clearOnTabSelectedListeners()
        libraryTabLayout.removeAllTabs()

        // The tab row is hidden only when there are no profiles and no network, and shown
        // otherwise.
        if (profileAndAvatar.isEmpty() && !isNetworkAvailable) {

            libraryTabLayout.visibility = View.GONE

        } else {

            libraryTabLayout.visibility = View.VISIBLE

        }

        if(isNetworkAvailable) {

            libraryAdultWishListSubtitleNoNetwork.visibility = View.GONE

        } else {

            libraryAdultWishListSubtitleNoNetwork.visibility = View.VISIBLE

        }

        // Each pair produces one tab with a custom inflated view. Index 0 is treated as the
        // initially selected tab, both for its colour and for its opacity.
        profileAndAvatar.forEachIndexed { i , _ ->

            val tab = libraryTabLayout.newTab()
            val profileTabLayout = ViewHolderItemProfileBinding.inflate(LayoutInflater.from(context), null,false)

            val (profile, avatar) = profileAndAvatar[i]

            // A default avatar image is drawn as a generated avatar: the colour version for the
            // first tab and the grey version for the others, at 30 dp with 30 sp text. Any other
            // image loads its binary data through Coil.
            if(avatar.image == Avatar.ProfileAvatar.DEFAULT_AVATAR_IMAGE) {

                if(i == 0) {

                    profileTabLayout.profileAvatar.buildDefaultAvatar(imageLoader,
                        profile, profileTabLayout.root.dpF(30), root.context.spF(30) )

                } else {

                    profileTabLayout.profileAvatar.buildDefaultAvatarGrey(imageLoader,
                        profile, profileTabLayout.root.dpF(30), root.context.spF(30) )

                }

            } else {

                imageLoader.enqueue(ImageRequest.Builder(root.context)
                    .data(avatar.image.binaryData).target(profileTabLayout.profileAvatar)
                    .build())

            }

            profileTabLayout.profileName.text = profile.name

            // Adults get a fixed label; any other profile type shows an age computed from the
            // birth date, and no age is shown when the birth date is null.
            if(profile.type == ProfileType.Adult) {

                profileTabLayout.profileAge.setText(R.string.library_wish_profile_adult)

            } else {

                var ageDifference: Long? = null

                profile.birthDate?.let {
                    // The elapsed time since birth, in milliseconds, measured from the current
                    // time.
                    ageDifference = Date().time - it.time
                }

                ageDifference?.let{

                    //convert birthDate in milliseconds to Age
                    val c: Calendar = Calendar.getInstance()
                    // The elapsed milliseconds are read as a date counted from the epoch, so the
                    // calendar year minus 1970 gives whole years elapsed. For example, about 2.5
                    // years of elapsed time lands in the second year after 1970, which gives an
                    // age of 2.
                    c.setTimeInMillis(it)
                    val timeZoneOffset: Int = c.get(Calendar.YEAR) - 1970

                    // Under one year, the month field gives months elapsed: about 5 months shows
                    // the month string with 5, and under one month shows an age of 0.
                    if(timeZoneOffset == 0) {
                        val ca: Calendar = Calendar.getInstance()
                        ca.setTimeInMillis(it)
                        val timeZoneOffsetMonth: Int = ca.get(Calendar.MONTH)

                        if(timeZoneOffsetMonth != 0) {
                            profileTabLayout.profileAge.setText(root.context.getString(R.string.library_wish_profile_age_month, timeZoneOffsetMonth))
                        } else {
                            profileTabLayout.profileAge.setText(root.context.getString(R.string.library_wish_profile_age, 0))
                        }
                    } else if(timeZoneOffset > 0) {
                        profileTabLayout.profileAge.setText(root.context.getString(R.string.library_wish_profile_age, timeZoneOffset))
                    } else {
                        // A negative year count, meaning a birth date in the future, also shows an
                        // age of 0.
                        profileTabLayout.profileAge.setText(root.context.getString(R.string.library_wish_profile_age, 0))
                    }

                }

            }

            // Every tab but the first, which starts selected, is dimmed. The listener raises the
            // selected tab to full opacity and dims it again when it is unselected.
            tab.view.alpha = if(i == 0) 1.0f else 0.5f
            // The custom view replaces the default tab content, and addTab selects the first tab
            // added.
            tab.customView = profileTabLayout.root
            libraryTabLayout.addTab(tab)

        }

        libraryTabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The newly selected tab goes to full opacity, and a screen-tracking call is made
                // when the activity is a MainActivity.
                tab?.view?.alpha = 1.0f

                (activity as? MainActivity)?.setupScreenTracking("user_library_2", this@LibraryFragment::class.simpleName.toString())

                // All avatars are redrawn so that only the selected tab's default avatar is in
                // colour and every other default avatar is grey. Custom images are simply
                // reloaded.
                profileAndAvatar.forEachIndexed { index, _ ->

                    val (profileTripled, avatarTripled) = profileAndAvatar[index]

                    libraryTabLayout.getTabAt(index)?.customView
                        ?.findViewById<AppCompatImageView?>(R.id.profile_avatar)?.let { image ->

                            if(avatarTripled.image == Avatar.ProfileAvatar.DEFAULT_AVATAR_IMAGE) {

                                if(tab == libraryTabLayout.getTabAt(index)) {

                                    image.buildDefaultAvatar(imageLoader,
                                        profileTripled, image.dpF(30), image.context.spF(30) )

                                } else {

                                    image.buildDefaultAvatarGrey(imageLoader,
                                        profileTripled, image.dpF(30), image.context.spF(30) )

                                }

                            } else {

                                imageLoader.enqueue(ImageRequest.Builder(image.context)
                                    .data(avatarTripled.image.binaryData).target(image)
                                    .build())

                            }

                        }

                }

                // The previous job is cancelled before a new one is launched, so a selection still
                // pending is dropped when another tab is chosen before it finishes.
                debounceJob?.cancel()
                debounceJob = lifecycleScope.launch(Dispatchers.Main) {

                    onProfileTabSelectedDelayed(profileAndAvatar, tab)

                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.view?.alpha = 0.5f
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })

        // With at least one profile, the first profile is selected after 300 ms through the same
        // debounce job. A tab tap within that window cancels this initial selection.
        if(profileAndAvatar.isNotEmpty()) {

            debounceJob?.cancel()
            debounceJob = lifecycleScope.launch(Dispatchers.Main) {
                delay(300)
                onProfileTabSelected(profileAndAvatar.first().first.profileID)
            }

        }

    }

    /**
     * Wires the static buttons of the empty, anonymous and more-idea views once per view creation;
     * the buttons then lead to search or to authentication.
     */
    private fun initActions() {

        binding.viewHolderItemLibraryMoreIdea.moreIdeaButton.setOnClickListener(this::onMoreIdeaButtonClick)
        binding.viewHolderItemLibraryKidEmptyWishList.libraryEmptyWishListButton.setOnClickListener(this::onSearchBookButtonClick)
        binding.viewHolderItemLibraryAdultEmptyWishList.libraryEmptyWishListButton.setOnClickListener(this::onSearchBookButtonClick)
        binding.viewHolderItemDigitalLibraryEmpty.digitalLibraryEmptySectionButton.setOnClickListener(this::onDigitalLibraryEmptyClickListener)
        binding.viewHolderItemLibraryAnonymous.libraryAnonymousButton.setOnClickListener(this::onConnexionButtonClick)

    }
}
