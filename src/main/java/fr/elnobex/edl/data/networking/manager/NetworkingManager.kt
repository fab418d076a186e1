/*
 * Declares the shared HTTP clients and Retrofit instance, with cache size limits in bytes;
 * newInstance returns the internal implementation.
 */
package fr.elnobex.edl.data.networking.manager

import android.content.SharedPreferences
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File

interface NetworkingManager {

    companion object {

        /**
         * 5 × 1024 × 1024 bytes; the image limit below is 20 × 1024 × 1024.
         */
        const val HTTP_CACHE_MAX_SIZE = 5242880L // 5 MB
        const val IMAGE_CACHE_MAX_SIZE = 20971520L // 20 MB

        fun newInstance(preferences: SharedPreferences, cacheDir: File, fileDir: File): NetworkingManager {
            return NetworkingManagerImpl(preferences, cacheDir)
        }
    }

    val okHttpClient: OkHttpClient

    val imageLoaderClient: OkHttpClient

    val retrofit: Retrofit
}
