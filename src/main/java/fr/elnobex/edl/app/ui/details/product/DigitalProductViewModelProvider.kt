/*
 * Resolves a DigitalProductViewModel through Koin's getSharedViewModel, using the owner lambda to
 * choose which store holds it, for example an activity-scoped owner, so fragments using the same
 * owner share one instance. The qualifier and parameters are passed through unchanged and may be
 * null.
 */
package fr.elnobex.edl.app.ui.details.product

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DigitalProductViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        return fragment.getSharedViewModel<DigitalProductViewModel>(
            qualifier,
            owner,
            parameters
        )
    }
}
