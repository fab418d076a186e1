/*
 * Produces the NewsApi service by resolving the NetworkingManager and letting its Retrofit
 * instance implement the interface.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.NewsApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NewsApiFactory : (Scope, ParametersHolder) -> NewsApi {
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
    scope.get<NetworkingManager>().retrofit.create(NewsApi::class.java)
}
