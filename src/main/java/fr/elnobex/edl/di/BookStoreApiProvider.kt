/*
 * Hands Koin a BookStoreApi built by the Retrofit instance that the scope's NetworkingManager
 * exposes, so resolution throws if no NetworkingManager is registered.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.BookStoreApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookStoreApiProvider : (Scope, ParametersHolder) -> BookStoreApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BookStoreApi {
        return scope.get<NetworkingManager>().retrofit.create(BookStoreApi::class.java)
    }
}
