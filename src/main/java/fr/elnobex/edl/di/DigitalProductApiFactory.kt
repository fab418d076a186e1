/*
 * Creates the DigitalProductApi through the NetworkingManager's Retrofit instance; the
 * function-type declaration makes it usable wherever Koin expects a definition lambda.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.DigitalProductApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DigitalProductApiFactory : (Scope, ParametersHolder) -> DigitalProductApi {
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
    scope.get<NetworkingManager>().retrofit.create(DigitalProductApi::class.java)
}
