/*
 * Keeps audiobooks on disk and in the database. Cover downloads write to a side file and then
 * rename it into the book's directory, and emit one path string through LiveData. Book directories
 * are created only directly under libraryDir, after a canonical-path check. Inserts and queries
 * are forwarded to AudioBookDao off the calling thread.
 */
package fr.elnobex.edl.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import fr.elnobex.edl.data.database.dao.AudioBookDao
import fr.elnobex.edl.data.database.entity.AudioBookEntity
import fr.elnobex.edl.data.database.entity.AudioBookWithChapter
import fr.elnobex.edl.data.database.entity.ChapterEntity
import fr.elnobex.edl.data.networking.api.ProductMetaDataApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class LibraryRepositoryImpl(
  val api: ProductMetaDataApi,
  private val libraryDir: File,
  private val audioBookDao: AudioBookDao
) : LibraryRepository {
  override suspend fun downloadImageIntoDirectory(
    directory: File,
    url: HttpUrl
  ) = liveData {
    // The cover keeps the extension of the last path segment of the image URL
    val file = File(directory, "cover.${url.toString().split("/").last().split(".").last()}")
    // An existing cover is reused without a request. For example, a URL ending in img/b.png maps
    // to cover.png.
    if (file.exists()) return@liveData emit(file.path)

    // Only IOException is turned into the failure value, an empty string. Other exceptions
    // propagate out of the liveData block.
    val response = try {
      withContext(Dispatchers.IO) { api.downloadImage(url) }
    } catch (e: IOException) {
      return@liveData emit("")
    }
    val body = response.body()

    if (!response.isSuccessful || body == null) return@liveData emit("")

    body.contentLength()
    val input = body.byteStream()
    // The copy goes to a side file first so an interrupted copy never becomes the cover.
    val partFile = File(directory, "${file.name}.part")

    val copied = try {
      withContext(Dispatchers.IO) {
        body.use {
          FileOutputStream(partFile).use { fileOutput ->
            var read: Int
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            read = input.read(buffer)

            // read returns -1 at end of stream, which ends the copy. A zero-length read writes
            // nothing and loops again.
            while (read >= 0) {
              fileOutput.write(buffer, 0, read)
              read = input.read(buffer)
            }
          }
        }
        // A failed rename makes copied false, so the caller gets the empty string rather than a
        // path.
        partFile.renameTo(file)
      }
    } catch (e: IOException) {
      // Removes the partial copy so a later call does not find stale data.
      partFile.delete()
      false
    }

    emit(if (copied) file.path else "")
  }

  override fun createAudioBookDirectory(
    id: Int,
    title: String
  ): File? {
    return try {
      // The name is "id-title". For example, 12 and "Dune" give 12-Dune under libraryDir.
      val directory = File(libraryDir, String.format(format = "%d-%s/", id, title))
      // A title such as "/../../x" gives 12-/../../x, which resolves above libraryDir and is
      // rejected.
      if (!isInsideLibraryDir(directory)) {
        null
      } else if (directory.exists() && directory.isDirectory) {
        directory
      } else if (directory.mkdir()) {
        directory
      } else null
    } catch (ignored: Throwable) {
      null
    }
  }

  private fun isInsideLibraryDir(file: File): Boolean {
    val basePath = libraryDir.canonicalFile.path
    val filePath = file.canonicalFile.path
    // The separator suffix stops a sibling like lib2 from passing as inside lib. The libraryDir
    // itself is excluded.
    return filePath != basePath && filePath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
  }

  override suspend fun addAudioBook(audioBookEntity: AudioBookEntity) {
    withContext(Dispatchers.Default) {
      audioBookDao.insertAudioBook(audioBookEntity)
    }
  }

  override suspend fun addChapter(chapterEntity: ChapterEntity) {
    withContext(Dispatchers.Default) {
      audioBookDao.insertChapter(chapterEntity)
    }
  }

  override suspend fun getAudioBookWithChapter(audioBookID: Int): LiveData<AudioBookWithChapter?> {
    return withContext(Dispatchers.Default) {
      audioBookDao.getAudioBookWithChapterById(audioBookID)
    }
  }
}
