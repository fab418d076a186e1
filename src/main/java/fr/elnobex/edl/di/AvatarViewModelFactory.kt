/*
 * Supplies Koin with an AvatarViewModel built from the AvatarRepository resolved in the calling
 * scope.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.AvatarViewModel
import fr.elnobex.edl.data.repository.AvatarRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal data object AvatarViewModelFactory : (Scope, ParametersHolder) -> AvatarViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): AvatarViewModel {
        // This signature matches Koin's definition lambda, so the object can be passed wherever a
        // definition block is expected.
        return AvatarViewModel(
            viewModel.get<AvatarRepository>()
        )
    }
}
