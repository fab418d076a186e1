/*
 * Adapts getSharedViewModel into a no-argument function returning the OrderViewModel, resolved
 * lazily from the store the owner lambda provides.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import androidx.fragment.app.Fragment
import fr.elnobex.edl.app.viewmodel.OrderViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner

class OrderViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val owner: () -> ViewModelOwner, private val parameters: ParametersDefinition?) :
    () -> OrderViewModel {
    /**
     * Koin creates the instance only if that store lacks one; later calls get the existing object
     * regardless of parameters.
     */
    override fun invoke(): OrderViewModel = fragment.getSharedViewModel(qualifier, owner, parameters  )
}
