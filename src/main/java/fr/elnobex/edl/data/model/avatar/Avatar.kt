/*
 * A Room entity storing one local avatar image per profile ID, with the image's fields embedded as
 * columns of the same row.
 */
package fr.elnobex.edl.data.model.avatar

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import fr.elnobex.edl.data.model.image.ImageLocal

sealed class Avatar {
    @Entity(tableName = "profile_avatar")
    data class ProfileAvatar(
        @PrimaryKey val profileID: Int,
        @Embedded val image: ImageLocal,
    ) : Avatar() {
        companion object {
            /**
             * This is the fallback image, and its path is the literal no_path.
             */
            val DEFAULT_AVATAR_IMAGE: ImageLocal = ImageLocal("no_path", null)
        }
    }
}
