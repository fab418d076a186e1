/*
 * One downloaded audio book row, holding its media id, file paths, total duration and listening
 * progress in matching units.
 */
package fr.elnobex.edl.data.database.entity

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "audio_book")
data class AudioBookEntity(
    @PrimaryKey val id: Int,
    @ColumnInfo(name = "media_id") val mediaId: String,
    val title: String,
    @ColumnInfo(name = "author_full_name") val authorFullName: String,
    @ColumnInfo(name = "cover_path", typeAffinity = ColumnInfo.TEXT) val coverPath: Uri?,
    @ColumnInfo(name = "directory_path", typeAffinity = ColumnInfo.TEXT) val directoryPath: String?,
    val duration: Int,
    val progress: Int,
    val updatedDate: Date,
){
    /**
     * Float division: progress 300 of duration 1200 gives 25.0, while a duration of 0 gives NaN or
     * Infinity and never throws.
     */
    fun computePercentProgress(): Float  = (progress.toFloat() / duration) * 100
}
