/*
 * Builds a SearchRepository through newInstance, with both arguments resolved from the Koin scope
 * by type inference; nothing is taken from the parameters.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.SearchRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchRepositoryFactory : (Scope, ParametersHolder) -> SearchRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchRepository {
        return SearchRepository.newInstance(
            scope.get(),
            scope.get()
        )
    }
}
