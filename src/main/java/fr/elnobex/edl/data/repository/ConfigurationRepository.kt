/*
 * Defines the contract for registering this app installation with the server and for forgetting
 * its id. It also holds the key names that the implementation uses both as preference keys and as
 * JSON field names.
 */
package fr.elnobex.edl.data.repository

import android.content.SharedPreferences
import fr.elnobex.edl.data.networking.api.ConfigurationApi

interface ConfigurationRepository {

    suspend fun setUpInstallationId()

    suspend fun clearInstallationId()

    companion object {
        // Callers get the interface only; the id and the last sent configuration go into two
        // separate preference stores.
        fun newInstance(
            configurationApi: ConfigurationApi,
            securePreferences: SharedPreferences,
            preferences: SharedPreferences
        ): ConfigurationRepository =
            ConfigurationRepositoryImpl(configurationApi, securePreferences, preferences)

        const val KEY_INSTALLATION_ID = "installation_id"
        const val KEY_APP_ID = "app_id"
        const val KEY_APP_VERSION = "app_version"
        const val KEY_DEVICE_TYPE = "device_type"
        const val DEVICE_TYPE = "android"
        const val KEY_LOCALE = "locale"
        const val KEY_TIMEZONE = "timezone"
        const val KEY_OS_VERSION = "os_version"
        const val KEY_DEVICE_BRAND = "device_brand"
    }
}
