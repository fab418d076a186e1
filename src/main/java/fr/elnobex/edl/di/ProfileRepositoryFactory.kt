/*
 * Supplies a ProfileRepository to Koin, resolving its API and event manager from the scope at the
 * moment invoke is called.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.ProfileRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileRepositoryFactory : Function2<Scope, ParametersHolder, ProfileRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileRepository =
        ProfileRepository.newInstance(
            api = scope.get(),
            eventManager = scope.get()
        )
}
