/*
 * Declares authentication operations: login and registration that take local favorites, password
 * recovery and change, logout, token storage, and checks for authenticated and subscribed state.
 * The companion holds the password rule, preference key names and a factory that builds the
 * implementation from the API, SharedPreferences and EventManager.
 */
package fr.elnobex.edl.data.repository

import android.content.SharedPreferences
import com.google.gson.JsonObject
import fr.elnobex.edl.app.livedata.preference.IsAuthenticatedLiveData
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.wish.WishItem
import fr.elnobex.edl.data.networking.api.AuthenticationApi

interface AuthenticationRepository {

    fun isAuthenticated(): IsAuthenticatedLiveData

    fun isSubscribedUser(): Boolean

    suspend fun login(
        email: String,
        password: String,
        localFavorites: List<WishItem>
    ): JsonObject?

    suspend fun recover(mail: String)

    suspend fun registerNewAccount(firstName: String, lastName: String, mail: String, password: String, confirmPassword: String, localFavorites: List<WishItem>, newsletterAccepted: Boolean)

    fun saveTokenInPreference(token: JsonObject)

    suspend fun updatePassword(currentPassword: String, newPassword: String)

    suspend fun logout()

    companion object {

        // Requires at least one uppercase letter, one lowercase letter, one digit, one of
        // #?!@$%^&*- and eight or more characters in total: "Abcdef1!" matches, while "abcdef1!"
        // fails because it has no uppercase letter.
        val PASSWORD_REGEX = Regex("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@\$%^&*-]).{8,}$")

        const val KEY_ACCESS_TOKEN = "access_token"

        const val KEY_REFRESH_TOKEN = "refresh_token"

        const val KEY_SUBSCRIBER = "subscriber"

        fun newInstance(
            authenticationApi: AuthenticationApi,
            preferences: SharedPreferences,
            eventManager: EventManager
        ): AuthenticationRepository {
            return AuthenticationRepositoryImpl(authenticationApi, preferences, eventManager)
        }
    }
}
