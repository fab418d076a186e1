/*
 * Assembles a ProfileViewModel from the ProfileRepository, the BookStoreRepository and the
 * WishDataSource, each resolved from the Koin scope in that order.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.data.networking.pagination.wish.WishDataSource
import fr.elnobex.edl.data.repository.BookStoreRepository
import fr.elnobex.edl.data.repository.ProfileRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal data object ProfileViewModelFactory : (Scope, ParametersHolder) -> ProfileViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): ProfileViewModel {
        // BookStoreViewModelFactory requests the same BookStoreRepository type, so how Koin
        // registers that definition decides whether both view models share one instance.
        return ProfileViewModel(
            viewModel.get<ProfileRepository>(),
            viewModel.get<BookStoreRepository>(),
            viewModel.get<WishDataSource>()
        )
    }
}
