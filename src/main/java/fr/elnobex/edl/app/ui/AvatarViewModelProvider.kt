/*
 * Resolves the AvatarViewModel through Koin's getViewModel on the given component, with an
 * optional qualifier and parameters.
 */
package fr.elnobex.edl.app.ui

import android.content.ComponentCallbacks

import fr.elnobex.edl.app.viewmodel.AvatarViewModel

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AvatarViewModelProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier? = null,
        private val owner: () -> ViewModelOwner,
        private val parameters: (() -> ParametersHolder)? = null
) : () -> AvatarViewModel {

    /**
     * The owner and parameter lambdas go to Koin unevaluated; nothing is cached here, so each call
     * asks Koin again.
     */
    override fun invoke(): AvatarViewModel = callbacks.getViewModel(qualifier, owner, parameters)
}
