/*
 * Koin definition creating the FileProviderManager from the Android context that Koin was started
 * with.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.provider.FileProviderManager

import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

val FileProviderManagerDefinition: Definition<FileProviderManager> = {
    FileProviderManager.createInstance(context = androidContext())
}
