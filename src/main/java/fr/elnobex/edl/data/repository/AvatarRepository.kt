package fr.elnobex.edl.data.repository

import androidx.lifecycle.LiveData
import com.google.android.play.core.assetpacks.AssetPackManager
import fr.elnobex.edl.data.database.dao.AvatarDao
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.avatar.Avatar
import fr.elnobex.edl.data.model.image.ImageLocal

/**
 * This interface contains all action for profile's avatar module.
 */
interface AvatarRepository {
    /**
     * The LiveData may hold null as well as an avatar, so observers must cope with a profile that
     * has none.
     */
    suspend fun getAvatarForProfile(profileID: Int): LiveData<Avatar.ProfileAvatar?>
    /**
     * Each element of the list may be null, so it must be checked before use.
     */
    suspend fun getAllAssociatedAvatar(): LiveData<List<Avatar.ProfileAvatar>>
    suspend fun saveAvatarForProfile(profileID: Int, imageLocal: ImageLocal)
    suspend fun getAllAvatarImage(): List<ImageLocal>
    suspend fun clearDatabase()

    /** Companion object to provide a new instance of the object without exposing implementation. */
    companion object {
        /** Returns a new [AvatarRepository] built on the given [AvatarDao] and [AssetPackManager]. */
        fun newInstance(
            dao: AvatarDao,
            assetPackManager: AssetPackManager,
            eventManager: EventManager
        ): AvatarRepository {
            return AvatarRepositoryImpl(dao, assetPackManager, eventManager)
        }
    }
}
