package fr.elnobex.edl.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

/**
 * The plain preferences where ConfigurationRepository saves the last configuration sent; the
 * unqualified SharedPreferences is the encrypted authentication one.
 */
val ConfigurationPreferencesQualifier = named("configuration_preference")

val ConfigurationPreferencesDefinition: Definition<SharedPreferences> = {
    androidApplication().getSharedPreferences("configuration_preference", Context.MODE_PRIVATE)
}
