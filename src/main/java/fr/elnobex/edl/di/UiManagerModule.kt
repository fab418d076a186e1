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

val uiManagerModule = module {
  // Component of the service that plays audiobooks.
  fun getComponentName(context: Context): ComponentName =
    ComponentName(context, AudioBookPlayerService::class.java)

  // createdAtStart makes Koin build the ToastManager at startup instead of on first lookup, so a
  // failing constructor shows up immediately.
  single(createdAtStart = true) { ToastManager(androidContext()) }
  single { ImageLoader(androidContext()) }
  single { AudioBookPlayerController(androidContext(), getComponentName(androidContext())) }
  single { FileProviderManager(androidContext()) }
  // factory runs getInstance on every lookup; nothing is cached in this module.
  factory {
    WorkManager.getInstance(androidContext())
  }
}
