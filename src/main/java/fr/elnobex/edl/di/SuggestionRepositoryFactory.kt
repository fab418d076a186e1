/*
 * Builds a SuggestionRepository from the scope's API and event manager. The return type of invoke
 * is inferred from newInstance.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.SuggestionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SuggestionRepositoryFactory : Function2<Scope, ParametersHolder, SuggestionRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SuggestionRepository.newInstance(
            api = scope.get(),
            eventManager = scope.get()
        )
}
