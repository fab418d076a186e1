/*
 * Supplies the BasketApi service to Koin by resolving the NetworkingManager and asking its
 * Retrofit instance to create the interface implementation.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.BasketApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BasketApiFactory : Function2<Scope, ParametersHolder, BasketApi> {
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
    scope.get<NetworkingManager>().retrofit.create(BasketApi::class.java)
}
