/*
 * Supplies Koin with an AuthenticationApi by resolving the NetworkingManager from the scope and
 * letting its Retrofit instance generate the interface implementation through create.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.AuthenticationApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthenticationApiProvider : (Scope, ParametersHolder) -> AuthenticationApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthenticationApi {
        return scope.get<NetworkingManager>().retrofit.create(AuthenticationApi::class.java)
    }
}
