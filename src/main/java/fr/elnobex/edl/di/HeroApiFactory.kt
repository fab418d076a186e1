/*
 * Supplies the HeroApi service by resolving the NetworkingManager from the scope and letting its
 * Retrofit instance create the implementation.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.HeroApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HeroApiFactory : Function2<Scope, ParametersHolder, HeroApi> {
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
      scope.get<NetworkingManager>().retrofit.create(HeroApi::class.java)
}
