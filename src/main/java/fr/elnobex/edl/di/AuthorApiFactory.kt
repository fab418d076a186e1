/*
 * Builds the AuthorApi service by letting the shared NetworkingManager's Retrofit instance
 * generate an implementation of that interface on each call.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.AuthorApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthorApiFactory : Function2<Scope, ParametersHolder, AuthorApi> {
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
      scope.get<NetworkingManager>().retrofit.create(AuthorApi::class.java)
}
