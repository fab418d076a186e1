/*
 * Resolves the AuthenticationViewModel through Koin's getViewModel on the given component, with an
 * optional qualifier and parameters.
 */
package fr.elnobex.edl.app.ui

import android.content.ComponentCallbacks

import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AuthenticationViewModelProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier? = null,
        private val owner: () -> ViewModelOwner,
        private val parameters: (() -> ParametersHolder)? = null
) : () -> AuthenticationViewModel {
    /**
     * The owner and parameter lambdas are handed to Koin unevaluated, and this class keeps no
     * reference to the returned view model.
     */
    override fun invoke(): AuthenticationViewModel = callbacks.getViewModel(qualifier, owner, parameters)
}
