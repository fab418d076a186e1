/*
 * Shows bookstores near a chosen point both as map markers and as a paged list of cards, and keeps
 * the highlighted marker and the visible card in step. When the map is ready, the callback sets up
 * the shared GoogleMapDelegate. It then centres on the user's first saved address if there is one,
 * and otherwise calls fetchNearByBookStores, which picks a search point from the home address or
 * the user's bookstore. initAPiCall loads bookstores around the view model's geoLocation, refills
 * the adapter and the markers, and fits the camera to the results. Camera-idle events are
 * debounced and start a new fetch only while the delegate's apiCallCameraMove flag is set.
 * Location permission and location settings go through three activity-result launchers, each of
 * which refocuses on the user after a short delay.
 */
package fr.elnobex.edl.app.ui.account.bookstore

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.gson.Gson
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.allPermissionGranted
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.enableLocation
import fr.elnobex.edl.app.extension.isLocationEnabled
import fr.elnobex.edl.app.extension.mapMarkerIcon
import fr.elnobex.edl.app.extension.mapRedMarkerIcon
import fr.elnobex.edl.app.extension.requiredPermission
import fr.elnobex.edl.app.extension.setEnable
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.account.bookstore.adapter.BookStoreAddressAdapter
import fr.elnobex.edl.app.ui.account.delegate.GoogleMapDelegate
import fr.elnobex.edl.app.viewmodel.BookStoreViewModel
import fr.elnobex.edl.app.viewmodel.DeliveryAddressViewModel
import fr.elnobex.edl.app.viewmodel.SuggestionViewModel
import fr.elnobex.edl.app.widget.viewholder.bookstore.BookStoreAddressItemViewHolder
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.databinding.FragmentBookStoreMapsBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Registered with MainActivity in onCreate so loading, success and error events reach it. The
 * adapter reports card actions back here through the choose and view callbacks.
 */
class BookStoreMapsFragment : Fragment(), GoogleMapDelegate.OnMapEventListener,
    GoogleMap.OnCameraIdleListener, EventManager.EventListener,
    BookStoreAddressItemViewHolder.OnChooseBookStoreClickListener {
    /**
     * The pending debounced fetch started by onCameraIdle; each new idle event cancels it and
     * replaces it.
     */
    private var job: Job? = null
    /**
     * The marker currently drawn with the red icon at z-index 5. onMapClickListener restores it
     * and clears it, and every API result also clears it because clearMap removes the markers.
     */
    private var selectedMarker: Marker? = null

    /**
     * All three view models are scoped to the activity, so values such as geoLocation,
     * userBookStore and modifiedAddress are shared with other screens of the same activity.
     */
    private val suggestionViewModel: SuggestionViewModel by sharedViewModel(
        owner = {
            ViewModelOwner.from(requireActivity(), requireActivity())
        }
    )
    private val bookStoreViewModel: BookStoreViewModel by sharedViewModel(
        owner = {
            ViewModelOwner.from(requireActivity(), requireActivity())
        }
    )
    private val deliveryAddressViewModel: DeliveryAddressViewModel by sharedViewModel(
        owner = {
            ViewModelOwner.from(requireActivity(), requireActivity())
        }
    )

    /**
     * Passes this fragment as the listener, so the choose and view buttons on each card call
     * onChooseBookStoreClick and onBookStoreViewClick.
     */
    private val adapter = BookStoreAddressAdapter(this)
    /**
     * Set only in the map callback; initMap uses isInitialized to tell first creation from a
     * recreated view.
     */
    private lateinit var map: GoogleMap
    lateinit var delegate: GoogleMapDelegate

    /**
     * Inflated lazily once per fragment instance, so the same binding and root view are returned
     * if onCreateView runs again.
     */
    private val binding by lazy {
        FragmentBookStoreMapsBinding.inflate(layoutInflater)
    }
    /**
     * Fallback camera target, used at zoom 6 when there are no markers and no known user location.
     */
    private val FRANCE = LatLng(48.864716, 2.349014)


    /**
     * Runs once the SupportMapFragment has a map and wires it to the delegate, the camera
     * listeners and the address lookup.
     */
    private val callback = OnMapReadyCallback { googleMap ->
        map = googleMap
        // If the fragment has no context, null is passed and no custom style is applied.
        googleMap.setMapStyle(
            context?.let {
                MapStyleOptions.loadRawResourceStyle(
                    it,
                    R.raw.google_map_style
                )
            }
        )

        // The delegate comes from GoogleMapDelegate.getInstance(), and it is cleared in onDestroy.
        delegate = GoogleMapDelegate.getInstance()
        // The delegate is initialised only while the view still has a context; later calls on it
        // assume this has happened.
        view?.context?.let { delegate.init(it, googleMap, this) }

        // Each non-null user position is sent back to the delegate with true; null emissions are
        // ignored.
        delegate.userLocationLiveData.observe(viewLifecycleOwner, { userPosition ->
            userPosition?.let {
                delegate.requestUserPosition(it, true)
            }

        })
        // A user gesture clears apiCallCameraMove and sets displaySearch; API or developer
        // animations only clear the flag. onCameraIdle later reads the flag to decide whether to
        // fetch.
        map.setOnCameraMoveStartedListener { pos ->
            when (pos) {
                OnCameraMoveStartedListener.REASON_GESTURE -> {
                    delegate.apiCallCameraMove = false
                    delegate.displaySearch = true
                }

                OnCameraMoveStartedListener.REASON_API_ANIMATION, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION -> {
                    delegate.apiCallCameraMove = false
                }
            }
        }
        map.setOnCameraIdleListener(this)

        // Observed on the view lifecycle, so it stops when the view is destroyed. A non-empty list
        // makes the first address the home address; an empty or null list falls back to the
        // bookstore-based search.
        deliveryAddressViewModel.fetchUserAddresses().observe(viewLifecycleOwner, {
            if (!it.isNullOrEmpty()) {
                delegate.homeAddress = it.first()
                delegate.resetHomeAddress(true)
            } else fetchNearByBookStores()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? MainActivity)?.registerEventCallback(this)
        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true)
    }


    /**
     * Truncates to an int; for example, 32 dp at density 2.75 gives 88 px.
     */
    private fun dpToPx(value: Int, displayMetrics: DisplayMetrics): Int {
        return (value * displayMetrics.density).toInt()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configures the card pager so that neighbouring cards stay partly visible beside the
        // current one.
        binding.bookStoreMapViewPager.apply {
            adapter = this@BookStoreMapsFragment.adapter
            this@BookStoreMapsFragment.adapter.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

            // With clipping off and 32 dp of side padding, the adjacent pages draw into the
            // padding instead of being cut off.
            clipToPadding = false
            clipChildren = false
            // Keeps two pages on each side laid out, so the peeking cards are ready before they
            // scroll into view.
            offscreenPageLimit = 2
            setPadding(
                dpToPx(32, resources.displayMetrics),
                0,
                dpToPx(32, resources.displayMetrics),
                dp(16)
            )

            // Adds 16 dp of space between consecutive cards.
            setPageTransformer(MarginPageTransformer(dpToPx(16, resources.displayMetrics)))

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Finds the marker whose tag is a ResultItemRemote with the same itemID as the
                    // selected card. Markers with other tags, or no matching marker, leave the map
                    // unchanged.
                    val bookstoreItem = this@BookStoreMapsFragment.adapter.getCurrentItem(position)
                    delegate.markers
                        .firstOrNull {
                            val tag = it.tag as? ResultSharedType.ResultItemRemote
                            tag?.url?.itemID == bookstoreItem.url.itemID
                        }
                        ?.let { marker ->
                            if (delegate.marker != marker && marker.tag != null) {
                                // Recording the marker first makes the delegate.marker != marker
                                // check skip a repeat selection of the same card.
                                delegate.marker = marker
                                // Pans to the marker, and the flag is cleared whether the
                                // animation finishes or is cancelled.
                                map.animateCamera(CameraUpdateFactory.newLatLng(marker.position),
                                    object : GoogleMap.CancelableCallback {
                                        override fun onFinish() {
                                            delegate.apiCallCameraMove = false
                                        }

                                        override fun onCancel() {
                                            delegate.apiCallCameraMove = false
                                        }
                                    })
                                // Passes false so onMarkerClickListener does not set currentItem
                                // again, which would fire this callback a second time.
                                onMarkerClickListener(
                                    map,
                                    marker,
                                    bookstoreItem,
                                    false
                                )
                            }
                        }

                }
            })
        }
        // Does nothing until the map callback has created the delegate. Otherwise it focuses on
        // the user, asks for location to be turned on, or asks again for permission, in that order
        // of checks.
        binding.bookStoreNavigationFab.setOnClickListener {
            if (::delegate.isInitialized) {
                if (allPermissionGranted()) {
                    if (isLocationEnabled()) {
                        delegate.focusOnUserLocation()
                    } else {
                        enableLocation(startIntentSenderForResult)
                    }
                } else {
                    showAgainPermission()
                }
            }
        }
        // Must run after the pager is set up, because the map callbacks and the fetches they start
        // use the adapter.
        initMap()
    }

    private fun initMap() {
        // On the first view, the map is requested asynchronously. If the view is recreated while
        // the fragment still holds the map, only the observers and listeners are attached again,
        // because the earlier observers were bound to the destroyed view lifecycle.
        if (!::map.isInitialized) {
            val mapFragment = (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)
            mapFragment?.getMapAsync(callback)
        } else {

            delegate.userLocationLiveData.observe(viewLifecycleOwner, { userPosition ->
                userPosition?.let {
                    delegate.requestUserPosition(it, true)
                }
            })
            map.setOnCameraMoveStartedListener { pos ->
                when (pos) {
                    OnCameraMoveStartedListener.REASON_GESTURE -> {
                        delegate.apiCallCameraMove = false
                        delegate.displaySearch = true
                    }

                    OnCameraMoveStartedListener.REASON_API_ANIMATION, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION -> {
                        delegate.apiCallCameraMove = false
                    }
                }
            }
            map.setOnCameraIdleListener(this)
        }
    }


    /**
     * Called both for real marker taps and from the pager with isMarkerClicked false. It first
     * resets any previous highlight, then shows the pager and highlights this marker.
     */
    override fun onMarkerClickListener(
        map: GoogleMap,
        marker: Marker,
        bookstoreRemote: ResultSharedType.ResultItemRemote,
        isMarkerClicked: Boolean
    ) {
        onMapClickListener(false)
        // Posted, so the pager becomes visible on the next frame rather than during the current
        // callback.
        binding.bookStoreMapViewPager.post {
            binding.bookStoreMapViewPager.visibility = View.VISIBLE
        }
        marker.setIcon(context?.mapRedMarkerIcon)
        marker.zIndex = 5f
        selectedMarker = marker
        if (isMarkerClicked) {
            // Looks up the card by equality with the marker's item and pages to it; indexOf gives
            // -1 when there is no match.
            val index = adapter.data.indexOf(bookstoreRemote)
            binding.bookStoreMapViewPager.currentItem = index
        }
    }

    /**
     * Resets the highlighted marker to the normal icon and hides the search option, but only while
     * the fragment has a context.
     */
    override fun onMapClickListener(mapClicked: Boolean) {
        context?.let {
            if (selectedMarker != null) {
                selectedMarker?.setIcon(it.mapMarkerIcon)
                selectedMarker?.zIndex = 0f
                selectedMarker = null
            }
            delegate.displaySearch = false
        }
    }

    /**
     * Searches around the given position instead of the home address or the user's bookstore.
     */
    override fun fetchNearByBookStoresByUserLocation(latLng: LatLng) {
        bookStoreViewModel.geoLocation = SearchDataSource.GeoLocation(latLng.latitude, latLng.longitude)
        initAPiCall()
    }

    /**
     * Picks the search centre in this order: the home address if it is set, otherwise the user's
     * bookstore. With neither, the camera fits the existing markers, the user location, or the
     * fallback point.
     */
    override fun fetchNearByBookStores() {
        if (delegate.homeAddress == null) {
            // This method runs again on every qualifying camera idle, so the old observers are
            // removed first to avoid stacking several that each trigger a search.
            bookStoreViewModel.userBookStore.removeObservers(viewLifecycleOwner)
            bookStoreViewModel.userBookStore.observe(viewLifecycleOwner) { remote ->
                delegate.libraryAddress = remote
                if (remote == null) {
                    if (delegate.markers.isNotEmpty()) {
                        Log.e("step", "1")
                        // Fits the camera around every marker currently on the map; the markers
                        // list is non-empty here, so build has at least one point.
                        val builder = LatLngBounds.Builder()
                        delegate.markers.forEach { touristAttraction ->
                            builder.include(touristAttraction.position)
                        }
                        val bounds = builder.build()
                        delegate.moveCameraWithLatLngBounds(bounds)

                    } else {
                        // With no markers and no user position, the camera animates to the
                        // fallback point at zoom 6; otherwise it focuses on the user.
                        if (delegate.userLocation == null) {
                            Log.e("step", "2")
                            map.animateCamera(
                                CameraUpdateFactory.newLatLngZoom(FRANCE, 6F),
                                object : GoogleMap.CancelableCallback {
                                    override fun onFinish() {
                                        delegate.apiCallCameraMove = false
                                    }

                                    override fun onCancel() {
                                        delegate.apiCallCameraMove = false
                                    }
                                })
                        } else {
                            Log.e("step", "3")
                            delegate.focusOnUserLocation()
                        }
                    }
                } else {
                    // The user's bookstore becomes the search centre; a missing latitude or
                    // longitude becomes 0.0.
                    bookStoreViewModel.geoLocation = SearchDataSource.GeoLocation(
                        remote.latitude ?: 0.0,
                        remote.longitude ?: 0.0
                    )
                    initAPiCall()
                }
            }
        } else {
            delegate.homeAddress?.let {
                // The home address is the search centre, with the same 0.0 fallback for missing
                // coordinates.
                bookStoreViewModel.geoLocation = SearchDataSource.GeoLocation(
                    it.latitude ?: 0.0,
                    it.longitude ?: 0.0
                )
                initAPiCall()
            }
        }
    }


    /**
     * Runs the search for the current geoLocation and replaces every marker and card with the
     * result; a null result is treated as an empty list.
     */
    private fun initAPiCall() {
        bookStoreViewModel.getBookstoresByLocation { result ->
            val list = result.orEmpty()
            adapter.submitData(list)
            // Cleared before clearMap so that a marker removed from the map is not restored later.
            selectedMarker = null
            delegate.clearMap()
            delegate.addMarkerOnMap(list)
            // After the markers are replaced, the user and home markers are drawn again; false is
            // passed here, whereas true is passed when addresses load.
            delegate.resetUserMarker()
            delegate.resetHomeAddress(false)
            // Bounds are built only for a non-empty list, because LatLngBounds.Builder.build
            // throws when no point was included.
            if (list.isNotEmpty()) {
                val builder = LatLngBounds.Builder()
                list.forEach { restaurantRemote ->
                    builder.include(
                        LatLng(
                            restaurantRemote.geoLocation?.lat ?: 0.0,
                            restaurantRemote.geoLocation?.lng ?: 0.0
                        )
                    )
                }
                val bounds = builder.build()

                // Deferred to the view's message queue, and skipped entirely if the view is
                // already gone.
                view?.post {
                    delegate.moveCameraWithLatLngBounds(bounds)
                }
            }
        }
    }


    /**
     * For example, idle events at 0 ms and 500 ms cancel the first job, so a single fetch check
     * runs at 1250 ms. The job runs on Main because it touches the map and the observers.
     */
    override fun onCameraIdle() {
        job?.cancel()
        // Debounce: only fetch once the camera has stayed idle for a moment
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(750)
            if (delegate.apiCallCameraMove) {
                fetchNearByBookStores()
            }
        }
    }

    /**
     * After returning from the app settings screen with every permission now granted, this replays
     * the location button so the user is focused without a second tap.
     */
    override fun onResume() {
        super.onResume()
        if (isSettingsOpened && allPermissionGranted()) {
            isSettingsOpened = false
            binding.bookStoreNavigationFab.post {
                binding.bookStoreNavigationFab.performClick()
            }
        }
    }

    /**
     * Set only when the app settings screen is opened from showAgainPermission, and read in
     * onResume.
     */
    private var isSettingsOpened = false
    private fun showAgainPermission() {
        // When a rationale should be shown for the last required permission, this opens the app's
        // settings page. Otherwise it asks for the permissions again directly.
        if (shouldShowRequestPermissionRationale(requiredPermission.last())) {
            isSettingsOpened = true
            val intent = Intent()
            intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
            val uri: Uri = Uri.fromParts("package", activity?.packageName,  /* fragment = */null)
            intent.data = uri
            startManualPermissionForResult.launch(intent)
        } else {
            locationPermission.launch(requiredPermission)
        }
    }

    /**
     * Counts the granted entries and treats the request as successful only when that count equals
     * the number of required permissions; partial grants only log.
     */
    private val locationPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            permissions.entries.filter {
                it.value
            }.also {
                if (it.size == requiredPermission.size) {
                    // Waits 100 ms, then focuses on the user only if the delegate exists by then.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (::delegate.isInitialized) {
                            delegate.focusOnUserLocation()
                        }
                    }, 100)

                } else {
                    Log.e("locationPermission", "locationPermission not granted")
                }
            }
        }


    /**
     * Result of the prompt to turn on location; only RESULT_OK leads to focusing on the user.
     */
    private val startIntentSenderForResult =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (::delegate.isInitialized) {
                        delegate.focusOnUserLocation()
                    }
                }, 100)
            }
        }

    /**
     * Result of the app settings screen; only RESULT_OK refocuses, while onResume covers the
     * return through isSettingsOpened.
     */
    private val startManualPermissionForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (::delegate.isInitialized) {
                        delegate.focusOnUserLocation()
                    }
                }, 100)
            }
        }

    /**
     * In basket mode with a selected id, this loads that bookstore, stores its address, returns it
     * as JSON under storeList and modifiedAddress, and goes back. Otherwise it updates the user's
     * bookstore, and the success event closes the screen.
     */
    override fun onChooseBookStoreClick(view: View, bookStoreID: Int, selectedBookstoreId: Int?) {
        if (arguments != null && requireArguments().containsKey("basket") && selectedBookstoreId != null) {
            suggestionViewModel.getBookStore(selectedBookstoreId).observe(viewLifecycleOwner) {
                bookStoreViewModel.modifiedAddress = it?.address
                setFragmentResult(
                    "storeList",
                    bundleOf(
                        "modifiedAddress" to Gson().toJson(it?.address)
                    )
                )
                findNavController().navigateUp()
            }
        } else {
            bookStoreViewModel.updateBookStore(bookStoreID)
        }
    }

    /**
     * Opens the store detail screen. isUserBookstore compares the id argument with the bookstore's
     * id; a missing bookstoreId is sent as 0.
     */
    override fun onBookStoreViewClick(
        view: View,
        bookStore: ResultSharedType.ResultItemRemote
    ) {
        val navController: NavController = findNavController()
        // The basket flag is forwarded only when this screen was opened with it, so the detail
        // screen keeps the same mode.
        val bundle = if (arguments?.containsKey("basket") == true) {
            bundleOf(
                "basket" to arguments?.getBoolean("basket"),
                "id" to (bookStore.bookstoreId ?: 0),
                "type" to arguments?.getString("type"),
                "bookStoreId" to bookStore.url.itemID,
                "isUserBookstore" to (arguments?.getInt("id") == bookStore.bookstoreId)
            )
        } else {
            bundleOf(
                "id" to (bookStore.bookstoreId ?: 0),
                "type" to arguments?.getString("type"),
                "bookStoreId" to bookStore.url.itemID,
                "isUserBookstore" to (arguments?.getInt("id") == bookStore.bookstoreId)
            )
        }
        navController.navigate(R.id.fragment_store_detail, bundle)
    }


    /**
     * Enables the pager again after any success; only the bookstore-updated message also leaves
     * this screen.
     */
    override fun onSuccessEvent(message: Int): Boolean {
        binding.bookStoreMapViewPager.setEnable(true)
        if (message == R.string.book_store_list_update_success) {
            findNavController().navigateUp()
        }
        return super.onSuccessEvent(message)
    }

    /**
     * Disables the cards while a request is running, so no second choice can be made meanwhile.
     */
    override fun onLoadingEvent(): Boolean {
        binding.bookStoreMapViewPager.setEnable(false)
        return super.onLoadingEvent()
    }

    /**
     * Enables the cards again after a failure; the handling result comes from the interface's
     * default.
     */
    override fun onErrorEvent(message: Int, exception: Exception?): Boolean {
        binding.bookStoreMapViewPager.setEnable(true)
        return super.onErrorEvent(message, exception)
    }

    /**
     * Resets the settings flag and clears the shared delegate only if the map callback ever
     * created it.
     */
    override fun onDestroy() {
        super.onDestroy()
        isSettingsOpened = false
        if (::delegate.isInitialized) {
            delegate.clear()
        }
    }
}
