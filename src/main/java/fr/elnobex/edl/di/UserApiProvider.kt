/*
 * Makes a UserApi for Koin by resolving the NetworkingManager in the scope and having its Retrofit
 * instance implement UserApi, ignoring call parameters.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.UserApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserApiProvider : (Scope, ParametersHolder) -> UserApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserApi {
        return scope.get<NetworkingManager>().retrofit.create(UserApi::class.java)
    }
}
