/*
 * Creates a UserRepository for Koin from the user API and event manager that the scope resolves.
 * Injection parameters are ignored.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserRepositoryFactory : Function2<Scope, ParametersHolder, UserRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserRepository =
        UserRepository.newInstance(
            userApi = scope.get(),
            eventManager = scope.get()
        )
}
