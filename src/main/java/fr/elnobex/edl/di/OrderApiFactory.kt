/*
 * Hands Koin an OrderApi built by the Retrofit instance held in the resolved NetworkingManager,
 * sharing its network configuration.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.OrderApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrderApiFactory : Function2<Scope, ParametersHolder, OrderApi> {
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
      scope.get<NetworkingManager>().retrofit.create(OrderApi::class.java)
}
