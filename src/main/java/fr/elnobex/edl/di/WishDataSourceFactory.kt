/*
 * Creates a WishDataSource with its two constructor arguments looked up in the Koin scope by their
 * declared types; the ParametersHolder is unused.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.pagination.wish.WishDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WishDataSourceFactory : (Scope, ParametersHolder) -> WishDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WishDataSource {
        return WishDataSource(
            scope.get(),
            scope.get()
        )
    }
}
