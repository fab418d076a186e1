/*
 * Constructs a UserViewModel from the UserRepository and the ConfigurationRepository, both
 * resolved through the Koin scope given to invoke.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.UserViewModel
import fr.elnobex.edl.data.repository.ConfigurationRepository
import fr.elnobex.edl.data.repository.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal data object UserViewModelFactory : (Scope, ParametersHolder) -> UserViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): UserViewModel {
        // The arguments are positional, so this order has to follow UserViewModel's constructor if
        // its parameters are reordered.
        return UserViewModel(
            viewModel.get<UserRepository>(),
            viewModel.get<ConfigurationRepository>()
        )
    }
}
