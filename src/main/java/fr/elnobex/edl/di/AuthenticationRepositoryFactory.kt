/*
 * Creates an AuthenticationRepository for Koin from three dependencies that the scope resolves by
 * type: the authentication API, preferences and the event manager. Injection parameters are
 * ignored.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.AuthenticationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthenticationRepositoryFactory : Function2<Scope, ParametersHolder, AuthenticationRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthenticationRepository =
        AuthenticationRepository.newInstance(
            authenticationApi = scope.get(),
            preferences = scope.get(),
            eventManager =scope.get()
        )
}
