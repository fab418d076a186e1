/*
 * Wraps a GoogleMap: init stores the context, map and listener, builds a location LiveData from
 * the fused location client, sets up the map UI and padding, and installs click handlers that
 * forward to the listener. Search results become tagged markers, while the user position and the
 * home address each keep one marker that is removed and redrawn on every update. Each camera
 * animation here sets apiCallCameraMove in both its finish and cancel callbacks.
 * myLocationClicked, set by focusOnUserLocation, gates the zoom and nearby fetch in
 * requestUserPosition. init must run before any other method, since context, map and the listener
 * are lateinit.
 */
package fr.elnobex.edl.app.ui.account.delegate

import android.content.Context
import android.location.Location
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.getHomeAddressMarkerIcon
import fr.elnobex.edl.app.extension.getMapMarkerIcon
import fr.elnobex.edl.app.extension.getUserMarkerIcon
import fr.elnobex.edl.app.livedata.preference.LocationLiveData
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.search.ResultSharedType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GoogleMapDelegateImpl : GoogleMapDelegate {
    /**
     * Replaced with a new list by addMarkerOnMap and clear; markers from earlier lists stay on the
     * map until clearMap.
     */
    override var markers: MutableList<Marker> = mutableListOf()
    override var homeAddress: AddressSharedType.AddressRemote? = null
    override var libraryAddress: AddressSharedType.AddressRemote? = null
    override var displaySearch: Boolean = false
    /**
     * The selected result marker; the click listener compares against it so that tapping it again
     * does nothing, and a map tap resets it to null.
     */
    override var marker: Marker? = null
    /**
     * Both halves reference the same Marker, as built in updateHomeMarker.
     */
    private var currentHomeAddressLocationMarker: Pair<Marker, Marker>? = null
    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var userLocationLiveData: LocationLiveData

    private lateinit var onMapEventListener: GoogleMapDelegate.OnMapEventListener

    private lateinit var context: Context
    private lateinit var map: GoogleMap
    private var currentUserLocationMarker: Pair<Marker, Marker>? = null
    override var apCallAfterZoom: Boolean = true
    /**
     * Only updateHomeMarker can leave this true; every other animation callback here sets it to
     * false.
     */
    override var apiCallCameraMove: Boolean = false
    /**
     * Set by focusOnUserLocation and cleared when the zoom in requestUserPosition ends, or by
     * clear.
     */
    override var myLocationClicked: Boolean = false

    /**
     * Set up the map and register its event listeners
     */
    override fun init(
        context: Context,
        map: GoogleMap,
        onMapEventListener: GoogleMapDelegate.OnMapEventListener,
    ) {
        this.context = context
        this.map = map
        this.onMapEventListener = onMapEventListener

        val locationProviderClient = LocationServices.getFusedLocationProviderClient(context)

        // Each init call replaces any previous LiveData with a new one.
        userLocationLiveData = LocationLiveData(
            locationProviderClient
        )

        map.uiSettings.apply {
            isCompassEnabled = true
            isTiltGesturesEnabled = false
        }

        // The built-in location layer is off; the user position is drawn as a custom marker by
        // updateUserMarker instead.
        map.isMyLocationEnabled = false
        // Padding of 16dp left and right and 180dp at the bottom offsets camera centring and
        // bounds fitting away from those edges.
        map.setPadding(
            context.dp(16),
            context.dp(0),
            context.dp(16),
            context.dp(180),
        )

        this@GoogleMapDelegateImpl.map.setOnMarkerClickListener { clickMarker ->
            if (marker != clickMarker && clickMarker.tag != null) {
                marker = clickMarker
                this@GoogleMapDelegateImpl.map.animateCamera(
                    CameraUpdateFactory.newLatLng(clickMarker.position),
                    object : GoogleMap.CancelableCallback {
                        override fun onFinish() {
                            apiCallCameraMove = false
                        }

                        override fun onCancel() {
                            apiCallCameraMove = false
                        }
                    }
                )
                // The cast holds for markers tagged by addMarkerOnMap, whose tag is always a
                // ResultItemRemote.
                onMapEventListener.onMarkerClickListener(
                    map, clickMarker,
                    clickMarker.tag as ResultSharedType.ResultItemRemote, true
                )
            }
            // Returning true consumes the event, so the map's default marker handling is skipped
            // and the camera moves only through animateCamera.
            return@setOnMarkerClickListener true
        }

        // Any tap on the map outside a marker clears the selection.
        this@GoogleMapDelegateImpl.map.setOnMapClickListener {
            marker = null
            onMapEventListener.onMapClickListener(mapClicked = true)
        }
    }

    override fun clearMap() {
        map.clear()
    }

    override fun addMarkerOnMap(pointsOfInterest: List<ResultSharedType.ResultItemRemote>) {
        markers = mutableListOf()
        // Map calls must run on the main thread; each call creates a fresh scope with its own Job.
        CoroutineScope(Dispatchers.Main + Job()).launch {
            if (pointsOfInterest.isNotEmpty())
                pointsOfInterest.forEachIndexed { index, resultItemRemote ->
                    val newMarker = map.addMarker(
                        MarkerOptions()
                            .position(LatLng(resultItemRemote.geoLocation?.lat ?: 0.0, resultItemRemote.geoLocation?.lng ?: 0.0))
                            .title(resultItemRemote.title)
                            .icon(context.getMapMarkerIcon())
                            .flat(true)
                    )
                    // The tag links the marker back to its result so the click listener can pass
                    // it on.
                    newMarker?.tag = resultItemRemote
                    newMarker?.let { markers.add(it) }

                    // The first result is auto-selected with isMarkerClicked = true, but the marker
                    // field is not updated.
                    if (index == 0 && newMarker != null) {
                        onMapEventListener.onMarkerClickListener(
                            map,
                            newMarker,
                            resultItemRemote,
                            isMarkerClicked = true,
                        )
                    }
                }
        }
    }

    /**
     * Add corresponding position to google Map from geoloc information
     */
    override fun requestUserPosition(location: Location, needZoom: Boolean) {
        CoroutineScope(Dispatchers.Main + Job()).launch {
            val newPosition = LatLng(location.latitude, location.longitude)
            // The old user marker is removed and a new one stored before any camera work.
            updateUserMarker(location).also {
                currentUserLocationMarker = it
            }

            // Plain location updates only move the marker; the camera zooms only when the caller
            // asks and focusOnUserLocation set myLocationClicked.
            if (needZoom && myLocationClicked) {
                map.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(newPosition, 12f),
                    object : GoogleMap.CancelableCallback {
                        override fun onFinish() {
                            // myLocationClicked was true when the animation started, so the fetch
                            // is skipped only if clear reset it in the meantime and a library
                            // address is still set.
                            if ((homeAddress == null
                                    && libraryAddress == null)
                                || myLocationClicked
                            ) {
                                onMapEventListener.fetchNearByBookStoresByUserLocation(newPosition)
                            }

                            apiCallCameraMove = false
                            // Resetting here stops later location updates from zooming and
                            // fetching again.
                            myLocationClicked = false
                        }

                        override fun onCancel() {
                            if ((homeAddress == null && libraryAddress == null)
                                || myLocationClicked
                            ) {
                                onMapEventListener.fetchNearByBookStoresByUserLocation(newPosition)
                            }

                            apiCallCameraMove = false
                            myLocationClicked = false
                        }
                    }
                )
            }
        }
    }

    /**
     * Update user position marker on Google Maps
     *
     * @param location User last location
     */
    private fun updateUserMarker(location: Location): Pair<Marker, Marker> {
        val newPosition = LatLng(location.latitude, location.longitude)

        currentUserLocationMarker?.let {
            it.first.remove()
            it.second.remove()
        }

        // The !! throws if addMarker returns null.
        return map.addMarker(
            MarkerOptions()
                .anchor(.5f, .5f)
                .icon(context.getUserMarkerIcon())
                .zIndex(5f)
                .position(newPosition)
        )!!.let {
            Pair(it, it)
        }
    }

    /**
     * Update home address position marker on Google Maps
     *
     * @param location Home address location
     * @param makeApiCall Value given to apiCallCameraMove once the camera has moved
     */
    private fun updateHomeMarker(location: Location, makeApiCall: Boolean): Pair<Marker, Marker> {
        val newPosition = LatLng(location.latitude, location.longitude)
        currentHomeAddressLocationMarker?.let {
            it.first.remove()
            it.second.remove()
        }

        val newHomeAddressLocationMarker = map.addMarker(
            MarkerOptions()
                .anchor(.5f, .5f)
                .icon(context.getHomeAddressMarkerIcon())
                .zIndex(5f)
                .position(newPosition)
        )!!.let {
            Pair(it, it)
        }
        // Zooms to level 12 on the home position; for example, resetHomeAddress(true) leaves
        // apiCallCameraMove true once the animation ends or is cancelled.
        map.animateCamera(
            CameraUpdateFactory.newLatLngZoom(newPosition, 12f),
            object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    apiCallCameraMove = makeApiCall
                }

                override fun onCancel() {
                    apiCallCameraMove = makeApiCall
                }
            }
        )

        currentHomeAddressLocationMarker = newHomeAddressLocationMarker

        return newHomeAddressLocationMarker
    }

    /**
     * Move the camera view between the differents points of interest added based on latlng bounds
     *
     * @param latLngBounds The latitude/longitude bounds
     */
    override fun moveCameraWithLatLngBounds(latLngBounds: LatLngBounds) {
        // Fits the bounds with 200 pixels of padding inside the map padding set in init.
        map.animateCamera(
            CameraUpdateFactory.newLatLngBounds(latLngBounds, 200),
            object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    apiCallCameraMove = false
                }

                override fun onCancel() {
                    apiCallCameraMove = false
                }
            }
        )
    }

    override fun resetUserMarker() {
        currentUserLocationMarker?.let {
            // Only latitude and longitude are read by updateUserMarker, so the Location serves as
            // a coordinate carrier.
            val lastLocation = Location("")
            lastLocation.latitude = it.first.position.latitude
            lastLocation.longitude = it.first.position.longitude

            // Redraws the user marker at its last position with a fresh icon; nothing happens if
            // no user marker exists yet.
            currentUserLocationMarker = updateUserMarker(lastLocation)
        }
    }

    override fun resetHomeAddress(makeApiCall: Boolean) {
        homeAddress?.let { homeAddressRemote ->
            val newLocation = Location("")
            // A missing coordinate falls back to 0.0.
            newLocation.latitude = homeAddressRemote.latitude ?: 0.0
            newLocation.longitude = homeAddressRemote.longitude ?: 0.0

            // Nothing happens when homeAddress is null.
            updateHomeMarker(newLocation, makeApiCall)
        }
    }

    override fun focusOnUserLocation() {
        myLocationClicked = true
        // myLocationClicked is set first so that the next requestUserPosition call with needZoom
        // zooms and fetches nearby stores.
        userLocationLiveData.requestLocationUpdatesManually()
    }

    /**
     * Resets state only: no marker is removed from the map, and libraryAddress, marker and the
     * home marker reference keep their values.
     */
    override fun clear() {
        homeAddress = null
        currentUserLocationMarker = null
        apiCallCameraMove = false
        myLocationClicked = false
        markers = mutableListOf()
    }

    /**
     * Null until the first user marker is drawn, and again after clear.
     */
    override val userLocation: LatLng?
        get() = currentUserLocationMarker?.first?.position
}
