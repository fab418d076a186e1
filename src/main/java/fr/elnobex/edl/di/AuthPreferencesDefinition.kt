/*
 * Koin definition supplying SharedPreferences stored in the file authentication_preference, with
 * keys encrypted by AES256-SIV and values by AES256-GCM under an AES256-GCM master key.
 */
package fr.elnobex.edl.di

import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

val AuthPreferencesDefinition: Definition<SharedPreferences> = {
    val prefMasterKey = MasterKey.Builder(androidApplication())
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .setUserAuthenticationRequired(false)
        .build()
    EncryptedSharedPreferences.create(
        androidApplication(),
        "authentication_preference",
        prefMasterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}
