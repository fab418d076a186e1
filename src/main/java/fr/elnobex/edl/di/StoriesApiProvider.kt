/*
 * Returns a StoriesApi for Koin, created by the Retrofit instance held in the NetworkingManager
 * that the scope resolves; each invocation calls create again.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.StoriesApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StoriesApiProvider : (Scope, ParametersHolder) -> StoriesApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StoriesApi {
        return scope.get<NetworkingManager>().retrofit.create(StoriesApi::class.java)
    }
}
