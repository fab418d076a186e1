/*
 * Koin definition that hands out the WorkManager instance for the application context.
 */
package fr.elnobex.edl.di

import androidx.work.WorkManager

import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

val WorkManagerDefinition: Definition<WorkManager> = {
    WorkManager.getInstance(androidApplication())
}
