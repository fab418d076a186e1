/*
 * Publishes device locations from the fused location client while observed. On activation it first
 * posts the last known location, then starts a high-accuracy request every 60 seconds. Both that
 * request and the single-shot manual one feed the same callback, which stores and posts the result
 * and then removes itself. So each activation or manual call yields roughly one fresh fix.
 * Deactivation removes the callback as well.
 */
package fr.elnobex.edl.app.livedata.preference

import android.location.Location
import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task

class LocationLiveData(
    private val fusedLocationClient: FusedLocationProviderClient
) : LiveData<Location?>() {

    /**
     * Most recent full result passed to the callback.
     */
    private var lastLocation: LocationResult? = null

    private val locationRequest =
        LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL_IN_MILLISECONDS)
            .setWaitForAccurateLocation(false)
            .build()

    /**
     * Single-shot request with a 10 ms interval and at most one update, used only by
     * requestLocationUpdatesManually.
     */
    private val locationRequestManual =
        LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10L)
            .setMaxUpdates(1)
            .setWaitForAccurateLocation(false)
            .build()

    // Emits the received location, then stops listening for updates
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            this@LocationLiveData.lastLocation = locationResult
            postValue(locationResult.lastLocation)
            // Removing the shared callback ends whichever request is active, including the
            // 60-second one started in onActive.
            fusedLocationClient.removeLocationUpdates(this)
        }
    }

    override fun onActive() {
        super.onActive()
        emitLatestValue()

        // Results are delivered on the main looper.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    fun requestLocationUpdatesManually() {
        fusedLocationClient.requestLocationUpdates(locationRequestManual, locationCallback, Looper.getMainLooper())
    }

    fun emitLatestValue() {
        // The last known location is only read once the availability query succeeds. Its task may
        // yield null, and that null is posted.
        fusedLocationClient.locationAvailability.addOnSuccessListener {
            val locationTask: Task<Location> = fusedLocationClient.lastLocation
            locationTask.addOnSuccessListener {
                postValue(it)
            }
        }
    }

    override fun onInactive() {
        super.onInactive()
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    companion object {
        private const val UPDATE_INTERVAL_IN_MILLISECONDS = 60_000L
    }
}
