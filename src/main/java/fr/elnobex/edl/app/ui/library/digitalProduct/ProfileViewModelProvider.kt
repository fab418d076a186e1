/*
 * Holds a fragment plus Koin lookup settings and returns the ProfileViewModel held by the owner's
 * store when invoked, creating it if absent.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import androidx.fragment.app.Fragment
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ProfileViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val owner: () -> ViewModelOwner, private val parameters: ParametersDefinition?) :
    () -> ProfileViewModel {
    /**
     * Parameters reach the view model constructor only on first creation in that store; afterwards
     * the cached instance is returned unchanged.
     */
    override fun invoke(): ProfileViewModel = fragment.getSharedViewModel(qualifier, owner, parameters  )
}
