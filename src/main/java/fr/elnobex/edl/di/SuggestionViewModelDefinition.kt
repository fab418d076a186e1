/*
 * Koin definition that builds a SuggestionViewModel from the reading list data source and the
 * SuggestionRepository, both resolved from the scope; any injection parameters are ignored.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.SuggestionViewModel
import fr.elnobex.edl.data.networking.pagination.suggestion.readinglist.ReadingListDataSource
import fr.elnobex.edl.data.repository.SuggestionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SuggestionViewModelDefinition : Function2<Scope, ParametersHolder, SuggestionViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): SuggestionViewModel {
    return SuggestionViewModel(
      scope.get<ReadingListDataSource>(),
      scope.get<SuggestionRepository>(),
    )
  }
}
