/*
 * Assembles a DigitalProductViewModel from three scope-resolved dependencies: the
 * DigitalProductRepository, the WorkManager and the DigitalLibraryMetaDataSource.
 */
package fr.elnobex.edl.di

import androidx.work.WorkManager
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import fr.elnobex.edl.data.networking.pagination.digital.DigitalLibraryMetaDataSource
import fr.elnobex.edl.data.repository.DigitalProductRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal data object DigitalProductViewModelFactory : (Scope, ParametersHolder) -> DigitalProductViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): DigitalProductViewModel {
        // WorkManager is fetched from Koin like the other two, so the module graph must register a
        // WorkManager definition or this call throws.
        return DigitalProductViewModel(
            viewModel.get<DigitalProductRepository>(),
            viewModel.get<WorkManager>(),
            viewModel.get<DigitalLibraryMetaDataSource>()
        )
    }
}
