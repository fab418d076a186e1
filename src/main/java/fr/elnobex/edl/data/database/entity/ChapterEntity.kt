/*
 * One chapter row of an audio book, tied to audio_book.id through audio_book_id, with its own
 * media id, position, progress and file path.
 */
package fr.elnobex.edl.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chapter")
data class ChapterEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    @ColumnInfo(name = "audio_book_id") val audioBookId: Int,
    @ColumnInfo(name = "media_id") val mediaId: String,
    val title: String,
    val order: Int,
    val progress: Int,
    val duration: Long,
    @ColumnInfo(name = "audio_path") val audioPath: String?,
)
