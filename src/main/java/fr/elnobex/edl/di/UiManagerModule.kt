/*
 * Registers app-wide UI helpers with Koin and provides the component name that points at the
 * audiobook playback service.
 */
package fr.elnobex.edl.di

import android.content.ComponentName
import android.content.Context
import androidx.work.WorkManager
import coil.ImageLoader
import fr.elnobex.edl.app.manager.ToastManager
import fr.elnobex.edl.app.provider.FileProviderManager
import fr.elnobex.edl.service.audiobook.AudioBookPlayerService
import fr.elnobex.edl.service.audiobook.controller.AudioBookPlayerController
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

// Component of the service that plays audiobooks.
internal fun Context.componentNameOf(): ComponentName =
  ComponentName(this, AudioBookPlayerService::class.java)

val uiManagerModule = module {
  // createdAtStart makes Koin build the toast manager as soon as the container starts, rather than
  // on first request.
  single(createdAtStart = true, definition = ToastManagerDefinition)
  single(definition = ImageLoaderDefinition)
  single(definition = AudioBookPlayerControllerDefinition)
  single(definition = FileProviderManagerDefinition)
  // factory resolves a new instance on every request, while the single definitions above are each
  // created once and reused.
  factory(definition = WorkManagerDefinition)
}
