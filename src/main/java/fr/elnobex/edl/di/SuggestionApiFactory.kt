/*
 * Gives Koin a SuggestionApi by resolving the NetworkingManager and having its Retrofit instance
 * create the implementation of that interface.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.SuggestionApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SuggestionApiFactory : Function2<Scope, ParametersHolder, SuggestionApi> {
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
      scope.get<NetworkingManager>().retrofit.create(SuggestionApi::class.java)
}
