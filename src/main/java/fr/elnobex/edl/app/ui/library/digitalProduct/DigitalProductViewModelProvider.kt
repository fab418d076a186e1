/*
 * Defers Koin resolution of the DigitalProductViewModel until invoked, reusing any instance
 * already held by the store the owner lambda selects.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import androidx.fragment.app.Fragment
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DigitalProductViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val owner: () -> ViewModelOwner, private val parameters: ParametersDefinition?) :
    () -> DigitalProductViewModel {
    /**
     * Repeated calls against the same store return one shared instance; the qualifier and
     * parameters only matter when Koin first creates it.
     */
    override fun invoke(): DigitalProductViewModel = fragment.getSharedViewModel(qualifier, owner, parameters  )
}
