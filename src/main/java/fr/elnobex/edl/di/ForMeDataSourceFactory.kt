/*
 * Creates a ForMeDataSource for Koin, resolving its two constructor arguments from the scope by
 * type inference, without reading the parameters holder.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.pagination.forme.ForMeDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ForMeDataSourceFactory : (Scope, ParametersHolder) -> ForMeDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ForMeDataSource {
        return ForMeDataSource(
            scope.get(),
            scope.get()
        )
    }
}
