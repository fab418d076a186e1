/*
 * Builds a BookStoreViewModel from a BookStoreRepository and a SearchDataSource, both resolved
 * from the Koin scope handed to invoke.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.BookStoreViewModel
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.data.repository.BookStoreRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal data object BookStoreViewModelFactory : (Scope, ParametersHolder) -> BookStoreViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): BookStoreViewModel {
        // Arguments are evaluated left to right, so the repository is fetched before the search
        // data source, and a missing definition for either stops construction.
        return BookStoreViewModel(
            viewModel.get<BookStoreRepository>(),
            viewModel.get<SearchDataSource>()
        )
    }
}
