/*
 * Builds a NewsListDataSource from two dependencies that the Koin scope resolves by the
 * constructor's parameter types; if either cannot be found, resolution throws.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.pagination.news.NewsListDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NewsListDataSourceFactory : (Scope, ParametersHolder) -> NewsListDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NewsListDataSource{
        return NewsListDataSource(
            scope.get(),
            scope.get()
        )
    }
}
