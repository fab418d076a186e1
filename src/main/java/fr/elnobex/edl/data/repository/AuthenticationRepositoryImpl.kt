/*
 * Signs users in, registers accounts, requests password recovery and changes passwords by calling
 * the authentication API on the IO dispatcher, and signs out by clearing stored tokens. Each of
 * these network calls posts a LoadingEvent first, then a SuccessEvent or an ErrorEvent through the
 * event manager, and catches exceptions instead of passing them to the caller. The stored keys
 * access_token, refresh_token and subscriber are written by saveTokenInPreference, removed by
 * logout and read by isSubscribedUser. The authenticated LiveData observes the same preferences.
 */
package fr.elnobex.edl.data.repository

import android.content.SharedPreferences

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import fr.elnobex.edl.R
import fr.elnobex.edl.app.livedata.preference.IsAuthenticatedLiveData
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.unwrapError
import fr.elnobex.edl.data.model.wish.WishItem
import fr.elnobex.edl.data.networking.api.AuthenticationApi

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthenticationRepositoryImpl(
    private val api: AuthenticationApi,
    private val preferences: SharedPreferences,
    private val eventManager: EventManager
) : AuthenticationRepository {

    companion object {
        const val TAG = "AuthenticationRepo"
    }

    /**
     * Built over the same preferences the tokens are written to, so logout forces a new emission
     * after removing the keys.
     */
    private val isAuthenticated = IsAuthenticatedLiveData(preferences)
    override fun isAuthenticated() = isAuthenticated
    override suspend fun login(
        email: String,
        password: String,
        localFavorites: List<WishItem>
    ): JsonObject? {
        // Posted on the caller's context before the switch to IO, so the loading state shows
        // before the request starts.
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            try {
                val fullArguments = JsonObject()
                fullArguments.addProperty("email", email)
                fullArguments.addProperty("password", password)
                // Login sends each favorite's productMetadataID, while registration sends
                // productID; an empty list still sends an empty array.
                val favoriteIDs = JsonArray()
                localFavorites.forEach { favorite ->
                    favoriteIDs.add(favorite.productMetadataID)
                }
                fullArguments.add("favorite_product_ids", favoriteIDs)
                val response = api.login(fullArguments)
                if (response.isSuccessful) {
                    check(response.isSuccessful) { "Response is not a success, code was ${response.code()}" }
                    val body = response.body()
                    // If data is not a JsonObject the cast throws, and the catch below reports it
                    // as a server error.
                    val token = checkNotNull(body) { "Body is null" }.data as JsonObject
                    // Tokens are only stored once the account has a first name
                    if (token["user_needs_to_specify_first_name"].asBoolean.not()) {
                        saveTokenInPreference(token)
                    }
                    eventManager.postEvent(SuccessEvent(R.string.sign_in_success))
                    // The token is returned even when it was not saved, so the caller can read
                    // user_needs_to_specify_first_name itself.
                    return@withContext token
                } else {
                    // For a non-2xx response the message comes from the error body, and the method
                    // then falls through to return null.
                    eventManager.postEvent(
                        ErrorEvent(
                            contentString = response.unwrapError()
                        )
                    )
                }
            } catch (throwable: Exception) {
                // Network failures, a null body, a failed cast or a missing token key all end here
                // and give null.
                eventManager.postEvent(
                    ErrorEvent(
                        content = R.string.sign_in_error_server,
                        exception = throwable
                    )
                )
            }
            return@withContext null
        }
    }

    override suspend fun registerNewAccount(
        firstName: String,
        lastName: String,
        mail: String,
        password: String,
        confirmPassword: String,
        localFavorites: List<WishItem>,
        newsletterAccepted: Boolean
    ) {
        eventManager.postEvent(LoadingEvent())
        withContext(Dispatchers.IO) {
            try {
                val fullArguments = JsonObject().apply {
                    addProperty("email", mail)
                    addProperty("password", password)
                    // Timestamp in UTC to the minute with a literal Z suffix, formatted with the
                    // device's default locale.
                    addProperty(
                        "cgu_accepted_at",
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.getDefault())
                            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
                    )
                    // When the newsletter is declined the key is left out entirely rather than
                    // sent as null.
                    if (newsletterAccepted) {
                        addProperty(
                            "newsletter_accepted_at",
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.getDefault())
                                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
                        )
                    }
                    addProperty("first_name", firstName)
                    addProperty("last_name", lastName)
                    addProperty("password_confirm", confirmPassword)
                    val favoriteIDs = JsonArray()
                    localFavorites.forEach { favorite ->
                        favoriteIDs.add(favorite.productID)
                    }
                    add("favorite_product_ids", favoriteIDs)
                }
                val response = api.register(fullArguments)
                if (response.isSuccessful) {
                    check(response.isSuccessful) { "Response is not a success, code was ${response.code()}" }
                    val body = response.body()
                    val token = checkNotNull(body) { "Body is null" }.data
                    saveTokenInPreference(token as JsonObject)
                    eventManager.postEvent(SuccessEvent(R.string.register_success_account_created))
                } else if (response.code() == 422) {
                    eventManager.postEvent(ErrorEvent(R.string.register_error_email_already_used))
                } else {
                    // Other failure codes are thrown so the catch turns them into an ErrorEvent
                    // carrying the exception.
                    throw IllegalStateException()
                }
            } catch (throwable: Exception) {
                eventManager.postEvent(ErrorEvent(exception = throwable))
            }
        }
    }

    override suspend fun recover(mail: String) {
        eventManager.postEvent(LoadingEvent())
        withContext(Dispatchers.IO) {
            try {
                val response = api.recoverPassword(
                    JsonObject().apply {
                        addProperty("email", mail)
                    }
                )
                // Only 204 counts as success, so a 200 with a body is reported as an error.
                if (response.isSuccessful && response.code() == 204) {
                    eventManager.postEvent(SuccessEvent(R.string.recover_success))
                } else {
                    throw IllegalStateException()
                }
            } catch (throwable: Exception) {
                eventManager.postEvent(ErrorEvent(exception = throwable))
            }
        }
    }

    override suspend fun logout() {
        // No API call is made; only the local tokens and subscriber flag are cleared.
        return with(preferences.edit()) {
            remove("access_token")
            remove("refresh_token")
            remove("subscriber")
            commit()
            // Called after the synchronous commit so observers see the cleared state.
            isAuthenticated().forceValueEmission()
        }
    }

    override suspend fun updatePassword(currentPassword: String, newPassword: String) {
        eventManager.postEvent(LoadingEvent())
        withContext(Dispatchers.IO) {
            try {
                val response = api.patchPassword(
                    JsonObject().apply {
                        addProperty("current_password", currentPassword)
                        addProperty("new_password", newPassword)
                    }
                )
                if (response.isSuccessful) {
                    eventManager.postEvent(SuccessEvent(R.string.update_password_success))
                } else {
                    throw IllegalStateException()
                }
            } catch (throwable: Exception) {
                // Unlike the other methods, this ErrorEvent carries neither a message nor the
                // exception.
                eventManager.postEvent(ErrorEvent())
            }
        }
    }

    /**
     * A missing key makes the get return null and the asString or asBoolean call throw; the
     * callers invoke this inside their try blocks. commit writes synchronously, so the values are
     * readable once this returns.
     */
    override fun saveTokenInPreference(token: JsonObject) {
        val accessToken = token["access_token"].asString
        val refreshToken = token["refresh_token"].asString
        val isSubscribed = token["subscriber"].asBoolean

        with(preferences.edit()) {
            putString("access_token", accessToken)
            putString("refresh_token", refreshToken)
            putBoolean("subscriber", isSubscribed)
            commit()
        }
    }

    /**
     * Defaults to false when no token has been saved or after logout.
     */
    override fun isSubscribedUser() = preferences.getBoolean("subscriber", false)
}
