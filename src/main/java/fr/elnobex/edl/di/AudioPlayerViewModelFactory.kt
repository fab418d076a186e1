/*
 * Creates an AudioPlayerViewModel whose only dependency, the AudioBookPlayerController, is looked
 * up in the Koin scope passed in.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.AudioPlayerViewModel
import fr.elnobex.edl.service.audiobook.controller.AudioBookPlayerController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal data object AudioPlayerViewModelFactory : (Scope, ParametersHolder) -> AudioPlayerViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): AudioPlayerViewModel {
        // If no controller definition is registered, Koin's get throws and no view model is built.
        return AudioPlayerViewModel(
            viewModel.get<AudioBookPlayerController>()
        )
    }
}
