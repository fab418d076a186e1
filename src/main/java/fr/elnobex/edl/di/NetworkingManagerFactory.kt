package fr.elnobex.edl.di

import android.content.SharedPreferences
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Needs a SharedPreferences definition and an Android application in the Koin context, or
 * resolution fails. Parameters are ignored.
 */
private object NetworkingManagerFactory : Function2<Scope, ParametersHolder, NetworkingManager> {
  // The application cache directory is used for both folders.
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
      NetworkingManager.newInstance(
          sharedPreferences = scope.get<SharedPreferences>(),
          clearCacheFolder = scope.androidApplication().cacheDir,
          cacheFolder = scope.androidApplication().cacheDir
      )
}
