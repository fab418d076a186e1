/*
 * Hands Koin a NewsRepository built from the news API and event manager, both looked up by type in
 * the current scope.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.NewsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NewsRepositoryFactory : Function2<Scope, ParametersHolder, NewsRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NewsRepository =
        NewsRepository.newInstance(
            api = scope.get(),
            eventManager = scope.get(),
        )
}
