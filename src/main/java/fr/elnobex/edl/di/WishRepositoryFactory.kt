/*
 * Produces a WishRepository wired to a DAO, an API and an event manager, each obtained from the
 * Koin scope by parameter type.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.WishRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WishRepositoryFactory: Function2<Scope, ParametersHolder, WishRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WishRepository =
        WishRepository.newInstance(
            dao = scope.get(),
            api = scope.get(),
            eventManager = scope.get()
        )
}
