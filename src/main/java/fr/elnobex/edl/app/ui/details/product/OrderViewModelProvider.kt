/*
 * Factory that asks Koin for an OrderViewModel, kept in whatever store the owner function
 * provides.
 */
package fr.elnobex.edl.app.ui.details.product

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import fr.elnobex.edl.app.viewmodel.OrderViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class OrderViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
): () -> ViewModel{
    /**
     * Every call goes back to Koin, passing qualifier, owner and parameters unchanged, so whether
     * an instance is reused depends on that owner's store.
     */
    override fun invoke(): ViewModel = callbacks.getViewModel(qualifier, OrderViewModel::class, owner, parameters)
}
