/*
 * Resolves the AuthenticationViewModel through Koin as a view model shared with whatever owner the
 * supplied lambda returns, deferring the lookup until invoke.
 */
package fr.elnobex.edl.app.ui.library

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * The stored arguments are reused unchanged on every invoke, so each call repeats the same lookup.
 */
class AuthenticationViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val owner: () -> ViewModelOwner, private val parameters: ParametersDefinition?) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // The owner lambda is handed to Koin as is.
        return fragment.getSharedViewModel<AuthenticationViewModel>(qualifier, owner, parameters)
    }
}
