/*
 * Creates the NetworkingManager from the container's SharedPreferences and the Android
 * application's cache directory; the API factories in this package resolve it to build their
 * Retrofit services.
 */
package fr.elnobex.edl.di

import android.content.SharedPreferences
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Calling androidApplication needs Koin to be started with an Android context, otherwise
 * resolution fails here.
 */
internal object NetworkingManagerFactory : Function2<Scope, ParametersHolder, NetworkingManager> {
  // The application cache directory is used for both folders.
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
      NetworkingManager.newInstance(
          preferences = scope.get<SharedPreferences>(),
          cacheDir = scope.androidApplication().cacheDir,
          fileDir = scope.androidApplication().cacheDir
      )
}
