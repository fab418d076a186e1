/*
 * Wraps one shared-ViewModel lookup as a Function0 so it can be called later: the constructor only
 * stores the fragment, Koin qualifier, owner definition and parameters, and each invoke() passes
 * them to Koin's getSharedViewModel to resolve a DigitalProductViewModel.
 */
package fr.elnobex.edl.app.ui.library

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import org.koin.androidx.viewmodel.ViewModelOwnerDefinition
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LibraryFragmentSharedViewModel8 : Function0<ViewModel> {
    private val fragment: Fragment
    private val qualifier: Qualifier?
    private val owner: ViewModelOwnerDefinition
    private val parameters: ParametersDefinition?

    constructor(fragment: Fragment, qualifier: Qualifier?, owner: ViewModelOwnerDefinition, parameters: ParametersDefinition?) :  super() {
        this.fragment = fragment
        this.qualifier = qualifier
        this.owner = owner
        this.parameters = parameters
    }

    /**
     * Nothing is cached here, so every call repeats the lookup, and the result is typed as plain
     * ViewModel though Koin resolves a DigitalProductViewModel.
     */
    public override operator fun invoke(): ViewModel {
        return this@LibraryFragmentSharedViewModel8.fragment.getSharedViewModel<DigitalProductViewModel>(this@LibraryFragmentSharedViewModel8.qualifier, DigitalProductViewModel::class,  this@LibraryFragmentSharedViewModel8.owner, this@LibraryFragmentSharedViewModel8.parameters)
    }
}
