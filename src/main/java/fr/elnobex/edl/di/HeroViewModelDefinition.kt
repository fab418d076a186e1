/*
 * Koin definition that creates a HeroViewModel from the HeroRepository resolved in the scope,
 * leaving injection parameters unused.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.HeroViewModel
import fr.elnobex.edl.data.repository.HeroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HeroViewModelDefinition : Function2<Scope, ParametersHolder, HeroViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): HeroViewModel {
    return HeroViewModel(
      scope.get<HeroRepository>(),
    )
  }
}
