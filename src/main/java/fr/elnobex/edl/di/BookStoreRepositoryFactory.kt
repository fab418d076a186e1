/*
 * Creates a BookStoreRepository from the API, event manager and preferences held in the Koin
 * scope. Koin raises an error from invoke if any of them has no definition.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.BookStoreRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookStoreRepositoryFactory: Function2<Scope, ParametersHolder, BookStoreRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BookStoreRepository =
        BookStoreRepository.newInstance(
            api = scope.get(),
            eventManager = scope.get(),
            preferences = scope.get()
        )
}
