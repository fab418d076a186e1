/*
 * Builds an AudioBookViewModel for Koin by resolving the LibraryRepository it needs from the scope
 * passed to invoke.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.AudioBookViewModel
import fr.elnobex.edl.data.repository.LibraryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal data object AudioBookViewModelFactory : (Scope, ParametersHolder) -> AudioBookViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): AudioBookViewModel {
        // Each call constructs a new view model around whatever repository the scope returns.
        return AudioBookViewModel(
            viewModel.get<LibraryRepository>(),
        )
    }
}
