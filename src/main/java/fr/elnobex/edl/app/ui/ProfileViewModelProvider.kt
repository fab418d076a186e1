/*
 * Resolves the ProfileViewModel through Koin's getViewModel on the given component, with an
 * optional qualifier and parameters.
 */
package fr.elnobex.edl.app.ui

import android.content.ComponentCallbacks

import fr.elnobex.edl.app.viewmodel.ProfileViewModel

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ProfileViewModelProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier? = null,
        private val owner: () -> ViewModelOwner,
        private val parameters: (() -> ParametersHolder)? = null
) : () -> ProfileViewModel {

    /**
     * The owner and parameter lambdas pass to Koin unevaluated, and the result is not kept, so
     * each call resolves anew.
     */
    override fun invoke(): ProfileViewModel = callbacks.getViewModel(qualifier, owner, parameters)
}
