/*
 * Stores bookmarks by passing each read and insert to BookmarkDao, and switches to Dispatchers.IO
 * so database work runs off the caller's thread.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.database.dao.BookmarkDao
import fr.elnobex.edl.data.model.bookmark.Bookmark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.publication.Link
import java.util.Date

class BookmarkRepositoryImpl(private val dao: BookmarkDao) : BookmarkRepository {

    /**
     * The return type comes from dao.getAll, so it follows the DAO's result.
     */
    override suspend fun getAllBookmark() = withContext(Dispatchers.IO) {
        dao.getAll()
    }

    override suspend fun getBookmarkFromBook(book: String) = withContext(Dispatchers.IO) {
        dao.getBookmarkFromBook(book)
    }

    override suspend fun addBookmark(resourceIndex: Long, resource: Link, chapter: String, title: String, currentPage: Double) {
        withContext(Dispatchers.IO) {
            // Builds a Bookmark with _id 0 and the link's href. The type falls back to an empty
            // string when the link has none, and the insertion date is the current time.
            dao.insert(
                Bookmark(
                    _id = 0,
                    resourceIndex =  resourceIndex,
                    resourceHref = resource.href,
                    resourceType = resource.type ?: "",
                    resourceChapter = chapter,
                    resourceTitle = title,
                    progression = currentPage,
                    insertionDate = Date()
                )
            )
        }
    }

    override suspend fun removeBookmark(bookmarkId: Int) = TODO("Not yet implemented")

    override suspend fun clearDatabase()= TODO("Not yet implemented")

}
