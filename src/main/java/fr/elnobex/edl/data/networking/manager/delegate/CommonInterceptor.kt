/*
 * Marks every request aimed at the app's base URL as sending and accepting JSON, and passes other
 * requests through untouched.
 */
package fr.elnobex.edl.data.networking.manager.delegate

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import okhttp3.Interceptor

class CommonInterceptor : ReadOnlyProperty<Any, Interceptor> {
    companion object {
        private const val HEADER_CONTENT_TYPE = "Content-Type"
        private const val HEADER_ACCEPT = "Accept"
        private const val MIME_APPLICATION_JSON = "application/json"
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): Interceptor =
        Interceptor { chain ->
            val request = chain.request()
            when {
                // The base-URL test is a plain substring check on the full URL string.
                !request.url.toString().contains(fr.elnobex.edl.BuildConfig.BASE_URL) -> {
                    chain.proceed(request)
                }
                else -> {
                    // addHeader appends rather than replaces, so a request that already sets
                    // either header carries both values.
                    val authenticatedRequest = request
                        .newBuilder()
                        .addHeader(HEADER_CONTENT_TYPE, MIME_APPLICATION_JSON)
                        .addHeader(HEADER_ACCEPT, MIME_APPLICATION_JSON)
                        .build()
                    chain.proceed(authenticatedRequest)
                }
            }
        }
}
