/*
 * Publishes the "subscriber" flag from the preferences, defaulting to false when unset. On
 * activation it posts the stored flag if it differs and registers itself as a listener. Changes to
 * that key are then forwarded until deactivation unregisters it.
 */
package fr.elnobex.edl.app.livedata.preference

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import androidx.lifecycle.LiveData

class IsSubscribedLiveData(
    private val preferences: SharedPreferences
) : LiveData<Boolean>(), OnSharedPreferenceChangeListener {

    override fun onInactive() {
        super.onInactive()
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onActive() {
        super.onActive()

        val isAuth = preferences.getBoolean("subscriber", false)

        if (value != isAuth) {
            postValue(isAuth)
        }

        preferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == "subscriber") {
            // This is a nullable Boolean; it is null only when the callback gets no preferences
            // object, and then null is posted.
            val isAuth = sharedPreferences?.getBoolean("subscriber", false)

            if (value != isAuth) {
                postValue(isAuth)
            }
        }
    }

    fun forceValueEmission() {
        postValue(
            preferences.getBoolean("subscriber", false)
        )
    }
}
