/*
 * Creates a ProductMetaDataRepository for Koin from the metadata API and event manager in scope.
 * Here the parameters argument is named parametersHolder and is left unused.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.ProductMetaDataRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProductMetaDataRepositoryFactory : Function2<Scope, ParametersHolder, ProductMetaDataRepository> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ProductMetaDataRepository =
        ProductMetaDataRepository.newInstance(
            api = scope.get(),
            eventManager = scope.get()
        )
}
