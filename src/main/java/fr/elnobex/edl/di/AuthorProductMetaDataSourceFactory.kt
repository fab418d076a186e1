/*
 * Builds an AuthorProductMetaDataSource from the AuthorApi and EventManager resolved in the Koin
 * scope; both must already be registered, or Koin's lookup fails before construction.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.networking.api.AuthorApi
import fr.elnobex.edl.data.networking.pagination.product.author.AuthorProductMetaDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthorProductMetaDataSourceFactory : (Scope, ParametersHolder) -> AuthorProductMetaDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        AuthorProductMetaDataSource(
            api = scope.get<AuthorApi>(),
            eventManager = scope.get<EventManager>()
        )
}
