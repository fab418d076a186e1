/*
 * Gives Koin a ThemeRepository whose API and event manager dependencies are both fetched by type
 * from the calling scope.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.ThemeRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ThemeRepositoryFactory : Function2<Scope, ParametersHolder, ThemeRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ThemeRepository =
        ThemeRepository.newInstance(
            api = scope.get(),
            eventManager = scope.get()
        )
}
