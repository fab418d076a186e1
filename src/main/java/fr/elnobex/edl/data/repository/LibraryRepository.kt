/*
 * Sets out how the audiobook library is stored: downloading a cover exposed as a LiveData path,
 * inserting books and chapters, creating a per-book directory, and observing one book together
 * with its chapters. newInstance builds LibraryRepositoryImpl from the metadata API, the library
 * root directory and the DAO.
 */
package fr.elnobex.edl.data.repository

import androidx.lifecycle.LiveData
import fr.elnobex.edl.data.database.dao.AudioBookDao
import fr.elnobex.edl.data.database.entity.AudioBookEntity
import fr.elnobex.edl.data.database.entity.AudioBookWithChapter
import fr.elnobex.edl.data.database.entity.ChapterEntity
import fr.elnobex.edl.data.networking.api.ProductMetaDataApi
import okhttp3.HttpUrl
import java.io.File

interface LibraryRepository {
  suspend fun downloadImageIntoDirectory(directory: File, url: HttpUrl): LiveData<String>

  suspend fun addAudioBook(audioBookEntity: AudioBookEntity)

  suspend fun addChapter(chapterEntity: ChapterEntity)

  fun createAudioBookDirectory(id: Int, title: String): File?

  suspend fun getAudioBookWithChapter(audioBookID: Int): LiveData<AudioBookWithChapter?>

  companion object {
    fun newInstance(
      api: ProductMetaDataApi,
      libraryDir: File,
      dao: AudioBookDao
    ): LibraryRepository = LibraryRepositoryImpl(api, libraryDir, dao)
  }
}
