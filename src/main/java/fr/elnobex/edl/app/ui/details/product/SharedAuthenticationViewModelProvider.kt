/*
 * Factory that fetches an AuthenticationViewModel through Koin's shared lookup, so the fragment
 * gets the instance held by the owner function's store.
 */
package fr.elnobex.edl.app.ui.details.product

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class SharedAuthenticationViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
): () -> ViewModel{
    /**
     * With an activity-based owner, every fragment of that activity receives the same
     * AuthenticationViewModel; qualifier and parameters pass through unchanged.
     */
    override fun invoke(): ViewModel = fragment.getSharedViewModel(qualifier, AuthenticationViewModel::class, owner, parameters)
}
