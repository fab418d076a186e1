/*
 * Wraps Koin's getSharedViewModel as a function object, so the AuthenticationViewModel is only
 * looked up when invoked, not when the provider is built.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import androidx.fragment.app.Fragment
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AuthenticationViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val owner: () -> ViewModelOwner, private val parameters: ParametersDefinition?) :
    () -> AuthenticationViewModel {
    /**
     * The owner lambda runs at lookup time; a null qualifier picks the unqualified definition and
     * null parameters pass no constructor arguments.
     */
    override fun invoke(): AuthenticationViewModel = fragment.getSharedViewModel(qualifier, owner, parameters  )
}
