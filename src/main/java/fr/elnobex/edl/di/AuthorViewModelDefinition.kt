/*
 * Koin definition that builds an AuthorViewModel from three dependencies resolved in the given
 * scope; parameters passed at injection time are ignored.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.AuthorViewModel
import fr.elnobex.edl.data.networking.pagination.product.author.AuthorProductMetaDataSource
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.data.repository.AuthorRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthorViewModelDefinition : Function2<Scope, ParametersHolder, AuthorViewModel> {
  override fun invoke(
    scope: Scope,
    it: ParametersHolder,
  ): AuthorViewModel {
    // Arguments are positional, so their order must match the AuthorViewModel constructor; each
    // get throws if its type has no Koin definition.
    return AuthorViewModel(
      scope.get<AuthorRepository>(),
      scope.get<AuthorProductMetaDataSource>(),
      scope.get<SearchDataSource>(),
    )
  }
}
