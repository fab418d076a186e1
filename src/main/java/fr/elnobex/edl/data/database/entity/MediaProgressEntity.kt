package fr.elnobex.edl.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * An instance of this class is stored in database to store user progress.
 */
@Entity
data class MediaProgressEntity (
    @PrimaryKey val mediaId: String,
    val parentMediaId: String,
    val trackNumber: Int,
    val progress: Long,
    val duration: Long,
    val updatedDate: Date,
    val synchronizedState: Int
) {
    /**
     * The allowed values of synchronizedState live here; with SOURCE retention the annotation is
     * gone at runtime, so Room stores the field as a plain Int.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SynchronizationState {
        companion object {
            /**
             * The progress has not been sent to backend.
             */
            const val SHOULD_BE_SYNCHRONIZED = 1

            /**
             * The progress is being sent to backend.
             */
            const val SYNCHRONIZING = 2

            /**
             * The progress has been sent to backend.
             */
            const val SYNCHRONIZED = 3
        }
    }
}
