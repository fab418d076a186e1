/*
 * Koin definition that builds a ProductMetaDataViewModel from the ProductMetaDataRepository
 * resolved in the given scope, ignoring any injection parameters.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.viewmodel.ProductMetaDataViewModel
import fr.elnobex.edl.data.repository.ProductMetaDataRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProductMetaDataViewModelDefinition : Function2<Scope, ParametersHolder, ProductMetaDataViewModel> {
  override fun invoke(scope: Scope, it: ParametersHolder): ProductMetaDataViewModel {
    return ProductMetaDataViewModel(
      scope.get<ProductMetaDataRepository>(),
    )
  }
}
