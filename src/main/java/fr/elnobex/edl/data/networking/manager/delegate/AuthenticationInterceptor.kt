/*
 * Adds the stored access token as a Bearer Authorization header to requests aimed at the app's
 * base URL, leaving the login, refresh-token and installation endpoints unauthenticated.
 */
package fr.elnobex.edl.data.networking.manager.delegate

import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import okhttp3.Interceptor

class AuthenticationInterceptor(
    private val preferences: SharedPreferences
) : ReadOnlyProperty<Any, Interceptor> {
    companion object {
        /**
         * Joins the paths into one alternation such as
         * (v1/installations|...|v1/auth/refresh-token) and escapes the braces so they match
         * literally rather than as a regex quantifier.
         */
        private val EXCLUDED_URL_REGEX = listOf(
            "v1/installations",
            "v1/installations/{installation_id}",
            "v1/auth/login",
            "v1/auth/refresh-token"
        )
            .joinToString("|", "(", ")")
            .replace("{", "\\{")
            .replace("}", "\\}")
            .toRegex()

        const val HEADER_KEY_AUTHORIZATION = "Authorization"
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): Interceptor =
        Interceptor { chain ->
            val request = chain.request()
            when {
                // The match is a substring search on the whole URL, and the base-URL test keeps
                // the token off requests to other hosts.
                EXCLUDED_URL_REGEX.containsMatchIn(request.url.toString())
                        || !request.url.toString().contains(fr.elnobex.edl.BuildConfig.BASE_URL) -> {
                    chain.proceed(request)
                }
                else -> {
                    // With no stored token the request goes out unchanged.
                    when (val token = preferences.getString("access_token", null)) {
                        null -> chain.proceed(request)
                        else -> {
                            val authenticatedRequest = request
                                .newBuilder()
                                .addHeader(HEADER_KEY_AUTHORIZATION, "Bearer $token")
                                .build()
                            val response = chain.proceed(authenticatedRequest)
                            response ?: chain.proceed(request)
                        }
                    }
                }
            }
        }
}
