/*
 * Produces a HeroRepository via newInstance rather than a constructor, with both arguments
 * resolved by type from the Koin scope on each invocation.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.HeroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HeroRepositoryFactory : (Scope, ParametersHolder) -> HeroRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HeroRepository {
        return HeroRepository.newInstance(
            scope.get(),
            scope.get()
        )
    }
}
