/*
 * Factory that obtains a ProfileViewModel via Koin's shared lookup from the fragment, using the
 * owner function to pick the store.
 */
package fr.elnobex.edl.app.ui.details.product

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class SharedProfileViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
): () -> ViewModel{
    /**
     * Each call repeats the lookup, so an activity-scoped owner returns one shared
     * ProfileViewModel for all fragments in that activity.
     */
    override fun invoke(): ViewModel = fragment.getSharedViewModel(qualifier, ProfileViewModel::class, owner, parameters)
}
