/*
 * Supplies a SearchApi: the scope's NetworkingManager provides a Retrofit instance whose create
 * generates the interface implementation, and the ParametersHolder plays no part.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.SearchApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchApiProvider : (Scope, ParametersHolder) -> SearchApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchApi {
        return scope.get<NetworkingManager>().retrofit.create(SearchApi::class.java)
    }
}
