/*
 * Tags requests to the app's base URL with the stored installation id in a custom header, except
 * the installation endpoints, which are sent without it.
 */
package fr.elnobex.edl.data.networking.manager.delegate

import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import okhttp3.Interceptor

class InstallationInterceptor(
    private val preferences: SharedPreferences
) : ReadOnlyProperty<Any, Interceptor> {
    companion object {
        /**
         * Built the same way as the authentication interceptor's exclusion regex, limited to the
         * two installation paths.
         */
        private val EXCLUDED_URL_REGEX = listOf("v1/installations", "v1/installations/{installation_id}")
            .joinToString("|", "(", ")")
            .replace("{", "\\{")
            .replace("}", "\\}")
            .toRegex()

        private const val HEADER_INSTALLATION_ID = "X-EDL-Installation-Id"
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): Interceptor =
        Interceptor { chain ->
            val request = chain.request()
            when {
                // Any URL that contains v1/installations anywhere matches and skips the header.
                EXCLUDED_URL_REGEX.containsMatchIn(request.url.toString())
                        || !request.url.toString().contains(fr.elnobex.edl.BuildConfig.BASE_URL) -> {
                    chain.proceed(request)
                }
                else -> {
                    // When no id is stored the header is still added, with no value.
                    val installationId = preferences.getString("installation_id", null) ?: ""
                    val authenticatedRequest =
                        request.newBuilder()
                            .addHeader(HEADER_INSTALLATION_ID, installationId)
                            .build()

                    chain.proceed(authenticatedRequest)
                }
            }
        }
}
