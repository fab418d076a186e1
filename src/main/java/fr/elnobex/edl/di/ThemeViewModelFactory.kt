/*
 * Produces a ThemeViewModel wired with a ThemeRepository, a ThemeAndSubThemeDataSource and a
 * SearchDataSource, all pulled from the Koin scope.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.ThemeViewModel
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.data.networking.pagination.theme.ThemeAndSubThemeDataSource
import fr.elnobex.edl.data.repository.ThemeRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal data object ThemeViewModelFactory : (Scope, ParametersHolder) -> ThemeViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): ThemeViewModel {
        // BookStoreViewModelFactory also requests SearchDataSource, so whether the two view models
        // get one instance or separate ones depends on how that definition is registered.
        return ThemeViewModel(
            viewModel.get<ThemeRepository>(),
            viewModel.get<ThemeAndSubThemeDataSource>(),
            viewModel.get<SearchDataSource>()
        )
    }
}
