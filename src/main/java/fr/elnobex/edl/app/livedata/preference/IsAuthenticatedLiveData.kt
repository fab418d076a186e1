/*
 * Publishes whether the preferences hold an "access_token" string: true when present, false when
 * missing. While observed, it reads the stored state on activation and then follows changes
 * through its own listener, which is registered in onActive and removed in onInactive.
 */
package fr.elnobex.edl.app.livedata.preference

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import androidx.lifecycle.LiveData

class IsAuthenticatedLiveData(
    private val preferences: SharedPreferences
) : LiveData<Boolean>(), OnSharedPreferenceChangeListener {

    override fun onInactive() {
        super.onInactive()
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onActive() {
        super.onActive()

        val isAuth = preferences.getString("access_token", null) != null

        // Comparing first avoids sending observers a duplicate when the stored state already
        // matches the current value.
        if (value != isAuth) {
            postValue(isAuth)
        }

        preferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == "access_token") {
            val isAuth = sharedPreferences?.getString("access_token", null) != null

            if (value != isAuth) {
                postValue(isAuth)
            }
        }
    }

    /**
     * Posts even when nothing changed, so observers are notified again.
     */
    fun forceValueEmission() {
        postValue(
            preferences.getString("access_token", null) != null
        )
    }
}
