/*
 * Keeps profile avatars in the profile_avatar table, read as LiveData, stored with replace on
 * conflict and wiped in a single call.
 */
package fr.elnobex.edl.data.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.elnobex.edl.data.model.avatar.Avatar

@Dao
interface AvatarDao {
    @Query("Select * From profile_avatar")
    fun getAllAvatar(): LiveData<List<Avatar.ProfileAvatar>>

    @Query("Select * From profile_avatar where profileID = :profileID")
    fun getAvatarByProfileID(profileID: Int): LiveData<Avatar.ProfileAvatar?>

    /**
     * Several avatars can be written in one call; each one replaces any row sharing its primary
     * key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAvatar(vararg avatars: Avatar.ProfileAvatar)

    @Query("Delete From profile_avatar")
    fun deleteAll()
}
