/*
 * Gives Koin a ConfigurationApi by resolving the NetworkingManager and having its Retrofit
 * instance generate the service, so it shares that manager's network setup.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.ConfigurationApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigurationApiFactory : Function2<Scope, ParametersHolder, ConfigurationApi> {
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
      scope.get<NetworkingManager>().retrofit.create(ConfigurationApi::class.java)
}
