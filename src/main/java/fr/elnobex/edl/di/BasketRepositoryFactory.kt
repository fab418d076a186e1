/*
 * Supplies Koin with a BasketRepository wired to a DAO, an API and an event manager, each found in
 * the scope by the type its parameter expects.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.BasketRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BasketRepositoryFactory: Function2<Scope, ParametersHolder, BasketRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BasketRepository =
        BasketRepository.newInstance(
            dao = scope.get(),
            api = scope.get(),
            eventManager = scope.get(),
        )
}
