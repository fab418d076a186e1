/*
 * Koin definition that builds a SearchResultViewModel from the SearchRepository and the
 * SearchDataSource resolved in the scope; injection parameters are not used.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.SearchResultViewModel
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.data.repository.SearchRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchResultViewModelDefinition : Function2<Scope, ParametersHolder, SearchResultViewModel> {
  /**
   * Repository comes first and data source second, matching the constructor's positional order.
   */
  override fun invoke(scope: Scope, it: ParametersHolder): SearchResultViewModel =
    SearchResultViewModel(
      scope.get<SearchRepository>(),
      scope.get<SearchDataSource>(),
    )
}
