/*
 * Koin definition that creates a WishViewModel from the WishRepository resolved in the scope,
 * leaving injection parameters unused.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.WishViewModel
import fr.elnobex.edl.data.repository.WishRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WishViewModelDefinition : Function2<Scope, ParametersHolder, WishViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): WishViewModel {
    return WishViewModel(
      scope.get<WishRepository>(),
    )
  }
}
