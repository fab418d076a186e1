/*
 * Koin definition that builds a HeroesAndSeriesViewModel whose only dependency is the
 * SearchDataSource resolved from the scope; no repository is involved and parameters are unused.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.HeroesAndSeriesViewModel
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HeroesAndSeriesViewModelDefinition : Function2<Scope, ParametersHolder, HeroesAndSeriesViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): HeroesAndSeriesViewModel {
    return HeroesAndSeriesViewModel(
      scope.get<SearchDataSource>(),
    )
  }
}
