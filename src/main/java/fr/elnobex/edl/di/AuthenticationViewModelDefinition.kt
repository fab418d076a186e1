/*
 * Koin definition that builds an AuthenticationViewModel from the AuthenticationRepository
 * resolved in the given scope; any injection parameters are ignored.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.data.repository.AuthenticationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthenticationViewModelDefinition : Function2<Scope, ParametersHolder, AuthenticationViewModel> {
  override fun invoke(
    scope: Scope,
    it: ParametersHolder,
  ): AuthenticationViewModel = AuthenticationViewModel(
    scope.get<AuthenticationRepository>(),
  )
}
