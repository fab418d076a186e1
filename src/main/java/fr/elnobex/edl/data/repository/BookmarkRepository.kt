/*
 * Defines bookmark storage: reading all bookmarks or those of one book, adding a bookmark and
 * removing or clearing them. newInstance builds the DAO-backed BookmarkRepositoryImpl.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.database.dao.BookmarkDao
import fr.elnobex.edl.data.model.bookmark.Bookmark
import org.readium.r2.shared.publication.Link

interface BookmarkRepository {

    suspend fun getAllBookmark() : List<Bookmark>
    suspend fun getBookmarkFromBook(book : String) : List<Bookmark>

    /**
     * The resource link supplies the stored href and type, and currentPage is kept as the
     * progression.
     */
    suspend fun addBookmark(  resourceIndex: Long,
                              resource: Link,
                              chapter: String,
                              title: String,
                              currentPage: Double)

    suspend fun removeBookmark(bookmarkId: Int)

    suspend fun clearDatabase()

    companion object {
        fun newInstance(dao : BookmarkDao) : BookmarkRepository = BookmarkRepositoryImpl(dao)
    }
}
