/*
 * Factory that resolves a ProductMetaDataViewModel through Koin, scoped to the store of the owner
 * supplied at construction.
 */
package fr.elnobex.edl.app.ui.details.product

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import fr.elnobex.edl.app.viewmodel.ProductMetaDataViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class ProductMetaDataViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: ParametersDefinition?
): () -> ViewModel{
    /**
     * Each invocation delegates to getViewModel with the stored qualifier, owner and parameters,
     * so repeated calls against the same store can return the same instance.
     */
    override fun invoke(): ViewModel = callbacks.getViewModel(qualifier, ProductMetaDataViewModel::class, owner, parameters)
}
