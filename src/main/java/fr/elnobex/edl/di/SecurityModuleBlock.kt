/*
 * Koin module registering two SharedPreferences singletons, told apart by leaving authentication
 * unqualified and tagging configuration with ConfigurationPreferencesQualifier.
 */
package fr.elnobex.edl.di

import org.koin.dsl.module

val securityModule = module {
    single(
        qualifier = null,
        definition = AuthPreferencesDefinition
    )
    single(
        qualifier = ConfigurationPreferencesQualifier,
        definition = ConfigurationPreferencesDefinition
    )
}
