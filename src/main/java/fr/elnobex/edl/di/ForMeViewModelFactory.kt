/*
 * Provides Koin with a ForMeViewModel whose sole input is the ForMeDataSource resolved from the
 * current scope.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.ForMeViewModel
import fr.elnobex.edl.data.networking.pagination.forme.ForMeDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal data object ForMeViewModelFactory : (Scope, ParametersHolder) -> ForMeViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): ForMeViewModel {
        // A missing ForMeDataSource definition makes Koin's get throw here.
        return ForMeViewModel(
            viewModel.get<ForMeDataSource>()
        )
    }
}
