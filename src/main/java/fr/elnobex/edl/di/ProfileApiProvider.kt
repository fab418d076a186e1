/*
 * Gives Koin a ProfileApi by fetching the NetworkingManager from the scope and asking its Retrofit
 * instance to implement the interface through create.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.ProfileApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileApiProvider : (Scope, ParametersHolder) -> ProfileApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileApi {
        return scope.get<NetworkingManager>().retrofit.create(ProfileApi::class.java)
    }
}
