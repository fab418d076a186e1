/*
 * Defines a Room row in the bookmark table that records a position within a resource and when it
 * was saved.
 */
package fr.elnobex.edl.data.model.bookmark

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Room generates the id when a row with _id 0 is inserted, and resourceTitle is stored in the
 * bookCopyId column.
 */
@Entity(tableName = "bookmark")
data class Bookmark(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val _id: Int,
    val resourceIndex: Long,
    val resourceHref: String,
    val resourceType: String,
    val resourceChapter: String,
    @ColumnInfo(name = "bookCopyId") val resourceTitle: String,
    val progression: Double,
    var insertionDate: Date
) {
}
