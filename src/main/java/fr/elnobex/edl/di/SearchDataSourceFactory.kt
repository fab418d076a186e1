/*
 * Builds a SearchDataSource from the SearchApi and EventManager resolved in the Koin scope, so
 * both definitions must exist before this factory is invoked.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.networking.api.SearchApi
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchDataSourceFactory : (Scope, ParametersHolder) -> SearchDataSource {
  override fun invoke(scope: Scope, parameters: ParametersHolder) =
    SearchDataSource(
        api = scope.get<SearchApi>(),
        eventManager = scope.get<EventManager>()
    )
}
