/*
 * Checks and requests what the app needs to get the device location from a Fragment: the two
 * location permissions, whether GPS is on, and the system location settings. enableLocation does
 * not ask for permissions itself. When the settings can be fixed, it launches the Play services
 * resolution dialog through the caller's launcher, whose result callback receives the user's
 * answer.
 */
package fr.elnobex.edl.app.extension

import android.Manifest
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

val requiredPermission = arrayOf(
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION,
)

/**
 * A detached fragment has no context, so the comparison sees null and the result is false; true
 * needs both permissions granted.
 */
fun Fragment.allPermissionGranted() = requiredPermission.all {
    context?.let { ctx ->
        ContextCompat.checkSelfPermission(
            ctx,
            it,
        )
    } == PackageManager.PERMISSION_GRANTED
}

/**
 * Only the GPS provider counts, so location from the network alone reports false; the fragment
 * must be attached, because a null context fails the cast.
 */
fun Fragment.isLocationEnabled(): Boolean {
    val locationManager: LocationManager =
        context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
}

fun Fragment.enableLocation(startIntentSenderForResult: ActivityResultLauncher<IntentSenderRequest>) {
    val locationRequest: LocationRequest = LocationRequest.Builder(
        LocationRequest.PRIORITY_HIGH_ACCURACY,
        50,
    )
        .setWaitForAccurateLocation(
            false,
        ) // set the minimum interval for location updates in milliseconds
        .setMinUpdateIntervalMillis(100) // set the maximum delay between location updates in milliseconds
        .setMaxUpdateDelayMillis(100)
        .build()

    // setAlwaysShow asks Play services to show the dialog whenever the settings fall short;
    // setNeedBle adds Bluetooth Low Energy to what must be on.
    val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
    builder.setAlwaysShow(true)
    builder.setNeedBle(true)

    val settingsClient = LocationServices.getSettingsClient(requireActivity())

    val locationSettingsResponseTask = settingsClient.checkLocationSettings(builder.build())
    locationSettingsResponseTask.addOnSuccessListener {}
    // Success needs no action. Only RESOLUTION_REQUIRED failures reach the dialog; other status
    // codes are dropped silently.
    locationSettingsResponseTask.addOnFailureListener { e ->

        if ((e as ApiException).statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
            // Location settings are not satisfied. But could be fixed by showing the
            // user a dialog.
            try {
                // Cast to a resolvable exception.
                val resolvable = e as ResolvableApiException

                // Show the dialog through the given launcher.
                startIntentSenderForResult.launch(
                    IntentSenderRequest.Builder(resolvable.resolution).build(),
                )
            } catch (sendEx: IntentSender.SendIntentException) {
                // Ignore the error.
                sendEx.printStackTrace()
            }
        }
    }
}
