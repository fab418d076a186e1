/*
 * Resolves a DeliveryAddressApi for Koin: the scope yields the NetworkingManager, and Retrofit's
 * create turns the annotated interface into a working proxy, ignoring any passed parameters.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.DeliveryAddressApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeliveryAddressApiProvider : (Scope, ParametersHolder) -> DeliveryAddressApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeliveryAddressApi {
        return scope.get<NetworkingManager>().retrofit.create(DeliveryAddressApi::class.java)
    }
}
