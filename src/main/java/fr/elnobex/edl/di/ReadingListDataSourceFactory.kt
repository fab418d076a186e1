/*
 * Constructs a ReadingListDataSource for Koin, resolving both constructor arguments from the scope
 * by their types, with parameters left unused.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.pagination.suggestion.readinglist.ReadingListDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReadingListDataSourceFactory :
    (Scope, ParametersHolder) -> ReadingListDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReadingListDataSource {
        return ReadingListDataSource(scope.get(), scope.get())
    }
}
