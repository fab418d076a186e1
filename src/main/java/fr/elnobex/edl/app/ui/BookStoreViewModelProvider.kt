/*
 * Resolves the BookStoreViewModel through Koin's getViewModel on the given component, with an
 * optional qualifier and parameters.
 */
package fr.elnobex.edl.app.ui

import android.content.ComponentCallbacks

import fr.elnobex.edl.app.viewmodel.BookStoreViewModel

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BookStoreViewModelProvider(
        private val callback: ComponentCallbacks,
        private val qualifier: Qualifier? = null,
        private val owner: () -> ViewModelOwner,
        private val parameters: (() -> ParametersHolder)? = null
) : () -> BookStoreViewModel {

    /**
     * The owner and parameter lambdas reach Koin unevaluated; this provider stores no result, so
     * every call resolves again.
     */
    override fun invoke(): BookStoreViewModel = callback.getViewModel(qualifier, owner, parameters)
}
