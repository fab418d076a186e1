/*
 * Supplies the StripeApi service through the NetworkingManager's Retrofit instance, so it follows
 * the same network setup as the other services.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.api.StripeApi
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StripeApiFactory : Function2<Scope, ParametersHolder, StripeApi> {
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
      scope.get<NetworkingManager>().retrofit.create(StripeApi::class.java)
}
