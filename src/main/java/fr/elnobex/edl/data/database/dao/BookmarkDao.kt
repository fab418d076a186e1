/*
 * Stores reading bookmarks in the bookmark table, lists them in full or for one book, and deletes
 * them singly or all at once.
 */
package fr.elnobex.edl.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.elnobex.edl.data.model.bookmark.Bookmark

@Dao
interface BookmarkDao {
    @Query("SELECT * FROM bookmark")
    fun getAll(): List<Bookmark>

    /**
     * The book is matched by its text copy id, not by a numeric id.
     */
    @Query("SELECT * FROM bookmark WHERE bookCopyId = :book")
    fun getBookmarkFromBook(book: String): List<Bookmark>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: Bookmark)

    @Query("DELETE FROM bookmark WHERE id = :bookmarkID")
    fun deleteBookmark(bookmarkID: Int)

    @Query("DELETE FROM bookmark")
    fun deleteAll()
}
