/*
 * Resolves UserViewModel through Koin's getViewModel on demand, using the stored component
 * callbacks, qualifier, owner supplier and optional parameter supplier.
 */
package fr.elnobex.edl.app.ui

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import fr.elnobex.edl.app.viewmodel.UserViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UserViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) :
    () -> ViewModel {
    /**
     * Each call asks Koin again, and the owner's ViewModel store decides whether an existing
     * instance comes back.
     */
    override fun invoke(): ViewModel =
        callbacks.getViewModel(qualifier, UserViewModel::class, owner, parameters)
}
