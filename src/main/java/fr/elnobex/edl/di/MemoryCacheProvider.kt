/*
 * Lazy factory for Coil's memory cache that keeps the Koin scope and reads the Android context
 * only when invoked.
 */
package fr.elnobex.edl.di

import coil.memory.MemoryCache

import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

class MemoryCacheProvider(private val scope: Scope) : () -> MemoryCache? {
    override fun invoke(): MemoryCache = MemoryCache.Builder(scope.androidContext())
        .maxSizePercent(0.1)
        .build()
}
