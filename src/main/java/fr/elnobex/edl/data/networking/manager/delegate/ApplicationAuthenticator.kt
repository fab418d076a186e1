/*
 * Supplies, as a read-only property delegate on NetworkingManager, an OkHttp Authenticator that
 * recovers from rejected requests by refreshing tokens. When OkHttp asks it to authenticate, it
 * skips the refresh endpoint itself, reads the stored refresh token and calls AuthenticationApi
 * through the manager's Retrofit. It then saves the new access token, refresh token and subscriber
 * flag to the shared preferences and returns the original request with a new Bearer header. Any
 * failure yields null, so OkHttp stops and hands back the rejected response.
 */
package fr.elnobex.edl.data.networking.manager.delegate

import android.content.SharedPreferences
import com.google.gson.JsonObject
import fr.elnobex.edl.data.networking.api.AuthenticationApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Invocation

class ApplicationAuthenticator(
    private val preferences: SharedPreferences
) : ReadOnlyProperty<NetworkingManager, Authenticator> {
    override fun getValue(thisRef: NetworkingManager, property: KProperty<*>): Authenticator {
        return object : Authenticator {
            override fun authenticate(route: Route?, response: Response): Request? {
                // A rejected refresh call is not retried with another refresh.
                val invocationMethod = response.request.tag(Invocation::class.java)?.method()
                // Retrofit tags its requests with an Invocation naming the interface method;
                // requests without that tag give null here and go on to a refresh.
                if (invocationMethod?.declaringClass == AuthenticationApi::class.java &&
                    invocationMethod.name == "refreshToken"
                ) {
                    return null
                }
                // authenticate is a blocking callback, so the refresh runs in a coroutine on the
                // IO dispatcher while this OkHttp thread waits for the result.
                return runBlocking(Dispatchers.IO) {
                    try {
                        val authenticationApi = thisRef.retrofit.create(AuthenticationApi::class.java)
                        val refreshToken = preferences.getString("refresh_token", null)
                            ?: error("There is no refresh token")
                        val refreshTokenBody = createRefreshTokenBody(refreshToken)
                        val tokenResponse = authenticationApi.refreshToken(refreshTokenBody)
                        if (tokenResponse.isSuccessful) {
                            val structure = tokenResponse.body()
                                ?: error("Body is null")
                            // A data value that is not a JsonObject, or a missing key below,
                            // throws into the catch before anything is written, so no partial save
                            // happens.
                            val jsonObject = structure.data as JsonObject
                            val accessToken = jsonObject["access_token"].asString
                            val newRefreshToken = jsonObject["refresh_token"].asString
                            val isSubscriber = jsonObject["subscriber"].asBoolean
                            val editor = preferences.edit()
                            editor.putString("access_token", accessToken)
                            editor.putString("refresh_token", newRefreshToken)
                            editor.putBoolean("subscriber", isSubscriber)
                            editor.apply()
                            // header replaces any Authorization value the rejected request
                            // carried, so the retry sends only the new token.
                            response
                                .request
                                .newBuilder()
                                .header("Authorization", "Bearer $accessToken")
                                .build()
                        } else {
                            error("Response is not a success, code was ${tokenResponse.code()}")
                        }
                    } catch (exception: Exception) {
                        // A missing refresh token, a non-success code, a null body and bad JSON
                        // all end here as null.
                        null
                    }
                }
            }
        }
    }

    private fun createRefreshTokenBody(token: String): JsonObject {
        val body = JsonObject()
        body.addProperty("refresh_token", token)
        return body
    }
}
