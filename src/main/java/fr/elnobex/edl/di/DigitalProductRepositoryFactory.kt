/*
 * Builds a DigitalProductRepository for Koin from a DAO, an API and an event manager resolved in
 * the scope.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.DigitalProductRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DigitalProductRepositoryFactory : Function2<Scope, ParametersHolder, DigitalProductRepository> {

    /**
     * The parameters argument exists only to match Koin's definition signature and is unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): DigitalProductRepository =
        DigitalProductRepository.newInstance(
            dao = scope.get(),
            api = scope.get(),
            eventManager = scope.get(),
        )
}
