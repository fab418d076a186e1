/*
 * Koin definition function that builds a BasketViewModel from the BasketRepository found in the
 * given scope, ignoring any injection parameters.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.data.repository.BasketRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BasketViewModelDefinition : Function2<Scope, ParametersHolder, BasketViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): BasketViewModel {
    return BasketViewModel(
      scope.get<BasketRepository>(),
    )
  }
}
