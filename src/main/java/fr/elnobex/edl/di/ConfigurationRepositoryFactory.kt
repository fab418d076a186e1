package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.ConfigurationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigurationRepositoryFactory : (Scope, ParametersHolder) -> ConfigurationRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfigurationRepository {
        // This is built through newInstance rather than the constructor, and its three
        // dependencies are resolved by type; the plain preferences by their qualifier.
        return ConfigurationRepository.newInstance(
            scope.get(),
            scope.get(),
            scope.get(ConfigurationPreferencesQualifier)
        )
    }
}
