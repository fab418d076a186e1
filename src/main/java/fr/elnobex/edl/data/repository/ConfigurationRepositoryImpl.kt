/*
 * Keeps a server-side installation record in step with the device. The id lives in the secure
 * preferences, and the last configuration the server accepted is kept field by field in the
 * ordinary preferences. setUpInstallationId compares that stored copy with the current values,
 * then posts a new installation, sends an update, or does nothing. Stored values change only after
 * a successful response, so a failed call is simply retried on the next setup.
 */
package fr.elnobex.edl.data.repository

import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import fr.elnobex.edl.data.networking.api.ConfigurationApi
import fr.elnobex.edl.data.repository.ConfigurationRepository.Companion.DEVICE_TYPE
import fr.elnobex.edl.data.repository.ConfigurationRepository.Companion.KEY_APP_ID
import fr.elnobex.edl.data.repository.ConfigurationRepository.Companion.KEY_APP_VERSION
import fr.elnobex.edl.data.repository.ConfigurationRepository.Companion.KEY_DEVICE_BRAND
import fr.elnobex.edl.data.repository.ConfigurationRepository.Companion.KEY_DEVICE_TYPE
import fr.elnobex.edl.data.repository.ConfigurationRepository.Companion.KEY_INSTALLATION_ID
import fr.elnobex.edl.data.repository.ConfigurationRepository.Companion.KEY_LOCALE
import fr.elnobex.edl.data.repository.ConfigurationRepository.Companion.KEY_OS_VERSION
import fr.elnobex.edl.data.repository.ConfigurationRepository.Companion.KEY_TIMEZONE
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ConfigurationRepositoryImpl(
    private val configurationApi: ConfigurationApi,
    private val securePreferences: SharedPreferences,
    private val preferences: SharedPreferences
) : ConfigurationRepository {
    /**
     * runBlocking blocks the constructing thread until the network round trip ends. Catching
     * Exception also absorbs errors that the helpers' IllegalStateException handlers let through,
     * so construction still succeeds when the server is unreachable.
     */
    init {
        try {
            runBlocking { setUpInstallationId() }
        } catch (e: Exception) {
            // Cannot call api
        }
    }

    override suspend fun setUpInstallationId() {
        val installationId = securePreferences.getString(KEY_INSTALLATION_ID, null)
        val savedConfiguration = readConfigurationInPreference()
        val actualConfiguration = obtainActualConfiguration()

        // A missing id, or any missing stored field, forces a new installation. Otherwise data
        // class equality compares all seven fields: a locale change from fr_FR to en_US triggers
        // an update, and identical values send no request.
        if (savedConfiguration == null || installationId == null) {
            createNewInstallationId(actualConfiguration)
        } else if (savedConfiguration != actualConfiguration) {
            updateInstallationId(actualConfiguration, installationId)
        }
    }

    /**
     * If any of the seven keys is absent or null, getStringOrThrow throws and the whole read
     * yields null, so a partly saved configuration counts as none.
     */
    private fun readConfigurationInPreference(): Configuration? {
        return try {
            Configuration(
                appId = preferences.getStringOrThrow(KEY_APP_ID),
                appVersion = preferences.getStringOrThrow(KEY_APP_VERSION),
                deviceType = preferences.getStringOrThrow(KEY_DEVICE_TYPE),
                locale = preferences.getStringOrThrow(KEY_LOCALE),
                timezone = preferences.getStringOrThrow(KEY_TIMEZONE),
                osVersion = preferences.getStringOrThrow(KEY_OS_VERSION),
                deviceBrand = preferences.getStringOrThrow(KEY_DEVICE_BRAND)
            )
        } catch (e: IllegalStateException) {
            null
        }
    }

    private suspend fun createNewInstallationId(actualConfiguration: Configuration) {
        withContext(Dispatchers.IO) {
            try {
                // Runs on the IO dispatcher. A non-success status or a null body becomes an
                // IllegalStateException that is swallowed below, so nothing is stored.
                val response = configurationApi.postInstallation(actualConfiguration.toJson())
                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
                val body = response.body() ?: throw IllegalStateException("Body is null")

                val installationId = (body.data as JsonObject).get("id").asString
                // The id is written before the configuration. If the process stops between the two
                // writes, the next setup finds no complete configuration and registers again.
                securePreferences.edit {
                    putString(KEY_INSTALLATION_ID, installationId)
                }
                saveActualConfiguration(actualConfiguration)
                FirebaseCrashlytics.getInstance().setCustomKey("installation_id", installationId)
            } catch (e: IllegalStateException) {
                // Do nothing
            }
        }
    }

    private suspend fun updateInstallationId(actualConfiguration: Configuration, installationId: String) {
        withContext(Dispatchers.IO) {
            try {
                // No body is read here. On failure the old stored configuration remains, so the
                // mismatch is detected again and resent on the next setup.
                val response = configurationApi.updateInstallation(installationId, actualConfiguration.toJson())
                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success with the code : ${response.code()} ")
                }
                saveActualConfiguration(actualConfiguration)
            } catch (e: IllegalStateException) {
                // Do nothing
            }
        }
    }

    private fun saveActualConfiguration(actualConfiguration: Configuration) {
        preferences.edit {
            putString(KEY_APP_ID, actualConfiguration.appId)
            putString(KEY_APP_VERSION, actualConfiguration.appVersion)
            putString(KEY_DEVICE_TYPE, actualConfiguration.deviceType)
            putString(KEY_LOCALE, actualConfiguration.locale)
            putString(KEY_TIMEZONE, actualConfiguration.timezone)
            putString(KEY_OS_VERSION, actualConfiguration.osVersion)
            putString(KEY_DEVICE_BRAND, actualConfiguration.deviceBrand)
        }
    }

    private fun obtainActualConfiguration(): Configuration {
        // App id and version are fixed strings; the rest is read from the device. For example, SDK
        // level 34 gives osVersion "34", and manufacturer Google with model Pixel 7 gives "Google
        // Pixel 7".
        return Configuration(
            appId = "com.example.app",
            appVersion = "1.3.9",
            deviceType = DEVICE_TYPE,
            locale = Locale.getDefault().toString(),
            timezone = TimeZone.getDefault().id,
            osVersion = Build.VERSION.SDK_INT.toString(),
            deviceBrand = "${Build.MANUFACTURER} ${Build.MODEL}"
        )
    }

    /**
     * An absent key and a stored null both throw the same exception.
     */
    private fun SharedPreferences.getStringOrThrow(key: String) = if (contains(key))
            getString(key, null) ?: throw IllegalStateException("$key is not contain in preference")
        else throw IllegalStateException("$key is not contain in preference")

    override suspend fun clearInstallationId() {
        // Putting null removes the key, so the next setup creates a new installation. The stored
        // configuration is left as it is.
        securePreferences.edit {
            putString(KEY_INSTALLATION_ID, null)
        }
    }

    /**
     * Its equality decides whether the server needs an update.
     */
    private data class Configuration(
        val appId: String,
        val appVersion: String,
        val deviceType: String,
        val locale: String,
        val timezone: String,
        val osVersion: String,
        val deviceBrand: String
    )

    private fun Configuration.toJson(): JsonObject {
        return JsonObject().apply {
            addProperty(KEY_APP_ID, appId)
            addProperty(KEY_APP_VERSION, appVersion)
            addProperty(KEY_DEVICE_TYPE, deviceType)
            addProperty(KEY_LOCALE, locale)
            addProperty(KEY_TIMEZONE, timezone)
            addProperty(KEY_OS_VERSION, osVersion)
            addProperty(KEY_DEVICE_BRAND, deviceBrand)
        }
    }
}
