/*
 * Koin definition that builds a NewsViewModel from the news list data source and the
 * NewsRepository, both resolved from the scope in constructor order; parameters are ignored.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.NewsViewModel
import fr.elnobex.edl.data.networking.pagination.news.NewsListDataSource
import fr.elnobex.edl.data.repository.NewsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NewsViewModelDefinition : Function2<Scope, ParametersHolder, NewsViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): NewsViewModel {
    return NewsViewModel(
      scope.get<NewsListDataSource>(),
      scope.get<NewsRepository>(),
    )
  }
}
