/*
 * Creates the ThemeApi service from the NetworkingManager's Retrofit instance; the theme data
 * source factory resolves this definition.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.ThemeApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ThemeApiFactory : Function2<Scope, ParametersHolder, ThemeApi> {
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
      scope.get<NetworkingManager>().retrofit.create(ThemeApi::class.java)
}
