/*
 * Builds the ProductMetaDataApi service for Koin by resolving the NetworkingManager and asking its
 * Retrofit instance to generate the interface implementation.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.ProductMetaDataApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProductMetaDataApiFactory : Function2<Scope, ParametersHolder, ProductMetaDataApi> {
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
      scope.get<NetworkingManager>().retrofit.create(ProductMetaDataApi::class.java)
}
