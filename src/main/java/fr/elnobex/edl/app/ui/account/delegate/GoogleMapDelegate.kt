/*
 * Declares the contract for a map helper: init binds it to a context, a GoogleMap and an
 * OnMapEventListener, and the other members move the camera, place markers and reset addresses.
 * getInstance creates one shared GoogleMapDelegateImpl on first use, so every caller sees the same
 * markers, addresses and flags.
 */
package fr.elnobex.edl.app.ui.account.delegate

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import fr.elnobex.edl.app.livedata.preference.LocationLiveData
import fr.elnobex.edl.data.model.address.AddressSharedType.AddressRemote
import fr.elnobex.edl.data.model.search.ResultSharedType.ResultItemRemote

interface GoogleMapDelegate {

    /**
     * Callbacks the delegate uses to report marker and map clicks and to ask its owner to load
     * nearby bookstores.
     */
    interface OnMapEventListener {
        fun onMarkerClickListener(
            map: GoogleMap,
            marker: Marker,
            bookstoreRemote: ResultItemRemote,
            isMarkerClicked: Boolean
        )
        fun onMapClickListener(mapClicked: Boolean)
        fun fetchNearByBookStores()
        fun fetchNearByBookStoresByUserLocation(latLng: LatLng)
    }

    companion object {
        private var instance: GoogleMapDelegate? = null

        fun getInstance(): GoogleMapDelegate {
            // The first null check skips the lock once the instance exists. The second check
            // inside the lock stops two threads that both saw null from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: GoogleMapDelegateImpl().also {
                    instance = it
                }
            }
        }
    }

    val userLocationLiveData: LocationLiveData
    var displaySearch: Boolean
    var libraryAddress: AddressRemote?
    var homeAddress: AddressRemote?
    var markers: MutableList<Marker>
    var marker: Marker?
    var myLocationClicked: Boolean
    var apiCallCameraMove: Boolean
    var apCallAfterZoom: Boolean
    val userLocation: LatLng?

    fun init(context: Context, map: GoogleMap, onMapEventListener: OnMapEventListener)
    fun focusOnUserLocation()

    fun moveCameraWithLatLngBounds(latLngBounds: LatLngBounds)
    fun requestUserPosition(location: Location, needZoom: Boolean)
    fun clear()
    fun clearMap()
    fun addMarkerOnMap(pointsOfInterest: List<ResultItemRemote>)

    fun resetHomeAddress(makeApiCall: Boolean)
    fun resetUserMarker()

}
