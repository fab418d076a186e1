/*
 * Publishes whether the device's active network uses Wi-Fi or cellular transport. The value is
 * recomputed at construction, on each activation and whenever the callback sees a matching network
 * appear or disappear. The callback is registered only while there are active observers. Values
 * are posted, so observers receive them later on the main thread.
 */
package fr.elnobex.edl.data.networking.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

class NetworkConnectivityLiveData(val context: Context) :
    LiveData<Boolean>() {

    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            super.onLost(network)
            // Losing one network need not mean losing all, so the active network is checked again
            // instead of posting false.
            testAllConnection()
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            testAllConnection()
        }
    }

    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    init {
        testAllConnection()
    }

    override fun onActive() {
        super.onActive()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        testAllConnection()
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    private fun testAllConnection() {
        // No active network gives null capabilities and so false; an active network using only
        // another transport, such as Ethernet, also gives false.
        val names = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        names?.apply {
            if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                postValue(true)
                return
            }
        }
        postValue(false)
    }
}
