/*
 * Packages the arguments for getSharedViewModel so the ProductMetaDataViewModel is resolved only
 * when the provider is called, from the owner's store.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import androidx.fragment.app.Fragment
import fr.elnobex.edl.app.viewmodel.ProductMetaDataViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ProductMetaDataViewModelProvider(private val fragment: Fragment, private val qualifier: Qualifier?, private val owner: () -> ViewModelOwner, private val parameters: ParametersDefinition?) :
    () -> ProductMetaDataViewModel {
    /**
     * The owner lambda is evaluated here, so any attachment requirement it has applies at call
     * time; null qualifier means the unqualified definition.
     */
    override fun invoke(): ProductMetaDataViewModel = fragment.getSharedViewModel(qualifier, owner, parameters  )
}
