/*
 * Builds a LibraryRepository for Koin from the product metadata API, the audio book DAO and an
 * audio_book directory inside the application's private files directory. That directory is created
 * before the repository receives it.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.database.dao.AudioBookDao
import fr.elnobex.edl.data.networking.api.ProductMetaDataApi
import fr.elnobex.edl.data.repository.LibraryRepository
import java.io.File
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LibraryRepositoryFactory : Function2<Scope, ParametersHolder, LibraryRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LibraryRepository {
        val productMetaDataApi: ProductMetaDataApi = scope.get()
        // The trailing slash has no effect on the resulting path, so this names the audio_book
        // entry directly under filesDir.
        val audioBookDirectory = File(scope.androidApplication().filesDir, "audio_book/")
        // mkdir runs when the path is absent or is not a directory. It creates only this last
        // level, so it relies on filesDir already existing, and its boolean result is not checked.
        if (!audioBookDirectory.exists() || !audioBookDirectory.isDirectory) {
            audioBookDirectory.mkdir()
        }
        val audioBookDao: AudioBookDao = scope.get()
        return LibraryRepository.newInstance(
            api = productMetaDataApi,
            libraryDir = audioBookDirectory,
            dao = audioBookDao
        )
    }
}
