/*
 * Constructs a DigitalLibraryMetaDataSource directly through its constructor, with all three
 * arguments looked up in the Koin scope by the types the constructor expects; parameters passed at
 * resolution are unused.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.networking.pagination.digital.DigitalLibraryMetaDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DigitalLibraryMetaDataSourceFactory : (Scope, ParametersHolder) -> DigitalLibraryMetaDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DigitalLibraryMetaDataSource {
        return DigitalLibraryMetaDataSource(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
