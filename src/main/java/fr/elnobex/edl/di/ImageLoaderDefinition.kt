/*
 * Koin definition for the Coil image loader, which downloads through the networking manager's
 * dedicated OkHttp client, caches on disk and in memory, and crossfades loaded images.
 */
package fr.elnobex.edl.di

import coil.ImageLoader
import coil.request.CachePolicy

import fr.elnobex.edl.data.networking.manager.NetworkingManager

import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

val ImageLoaderDefinition: Definition<ImageLoader> = {
    val networkingManager: NetworkingManager = get()
    ImageLoader.Builder(androidContext())
        .okHttpClient(
            networkingManager.imageLoaderClient
        )
        .memoryCache(MemoryCacheProvider(scope = this))
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .crossfade(true)
        .build()
}
