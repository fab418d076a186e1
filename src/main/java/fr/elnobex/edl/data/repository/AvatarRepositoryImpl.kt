/*
 * Serves avatar images from a Play asset pack and links them to profiles stored through the DAO.
 * Construction starts a background fetch of the pack, and getAllAvatarImage fetches it again when
 * the pack has no location yet, then decodes every file in its img/avatar folder into bitmaps.
 * Profile links are stored as file paths, and the LiveData readers decode the file behind each
 * stored path whenever the DAO emits. fetchAsync turns the listener-based pack fetch into a
 * suspend call and posts an ErrorEvent when the fetch fails.
 */
package fr.elnobex.edl.data.repository

import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import fr.elnobex.edl.data.database.dao.AvatarDao
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.avatar.Avatar
import fr.elnobex.edl.data.model.image.ImageLocal
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class AvatarRepositoryImpl (
    private val dao: AvatarDao,
    private val assetPackManager: AssetPackManager,
    internal val eventManager: EventManager
) : AvatarRepository {

    /**
     * Holds the last resolved avatar folder; being lateinit, reading it before getAllAvatarImage
     * assigns it throws.
     */
    private lateinit var assetFolderPath: String
    companion object {
        private const val ASSET_AVATAR_PACK = "asset_avatar_pack"
    }

    init {
        // Let's request A Pack
        CoroutineScope(Dispatchers.IO).launch {
            // A failed fetch resumes with IllegalStateException, caught here after fetchAsync has
            // already posted an ErrorEvent.
            try {
                fetchAsync(assetPackManager, listOf(ASSET_AVATAR_PACK))
            } catch (e: IllegalStateException) {
            }
        }
    }


    override suspend fun getAllAvatarImage(): List<ImageLocal> {
        // A null location means the pack is not on the device yet; a failed fetch here throws
        // IllegalStateException to the caller.
        if (assetPackManager.getPackLocation(ASSET_AVATAR_PACK) == null) {
            fetchAsync(assetPackManager, listOf(ASSET_AVATAR_PACK))
        }

        assetPackManager.getPackLocation(ASSET_AVATAR_PACK)?.assetsPath()?.let { path ->
            val assetFullPath = "$path/img/avatar"
            assetFolderPath = assetFullPath
            val folder = File(assetFullPath)
            if (!folder.isDirectory) {
                //Here we throw an error
                throw IOException("$assetFullPath is not a directory")
            }

            // loads every image file of the folder
            val imgs = folder.list()?.map { "$assetFullPath/$it" }?.map {
                // Every entry is decoded fully into memory, and a null listing returns an empty
                // list.
                ImageLocal(it, FileInputStream(it).use { stream -> BitmapFactory.decodeStream(stream) })
            }
            return imgs ?: emptyList()
        }
        return emptyList()

    }

    override suspend fun getAvatarForProfile(profileID: Int): LiveData<Avatar.ProfileAvatar?> =
        liveData { emitSource(
            dao.getAvatarByProfileID(profileID).map { profileAvatar ->
                if (profileAvatar?.image?.assetPath == null || profileAvatar.image.assetPath == "no_path") null
                else {
                    // Rows with a null path or the "no_path" marker become null; otherwise the
                    // bitmap is decoded on every emission and set on the same object.
                    val imageStream = FileInputStream(profileAvatar.image.assetPath)
                    profileAvatar.image.binaryData = imageStream.use { BitmapFactory.decodeStream(it) }

                    //complete object with the binary file
                    profileAvatar
                }
            }.distinctUntilChanged()
        )}

    override suspend fun saveAvatarForProfile(profileID: Int, imageLocal: ImageLocal) {
        withContext(Dispatchers.IO) {
            // Stores the image path with the profile ID; the readers turn that path back into a
            // bitmap.
            dao.insertAvatar(Avatar.ProfileAvatar(profileID, imageLocal))
        }
    }

    override suspend fun getAllAssociatedAvatar(): LiveData<List<Avatar.ProfileAvatar>> =
        dao.getAllAvatar().map { profileAvatarList ->
            val filesPathList = mutableListOf<Avatar.ProfileAvatar>()
            // Rows marked "no_path" are dropped, and each remaining row gets its bitmap decoded
            // from its stored path.
            profileAvatarList.forEach { profileAvatar ->
                if (profileAvatar.image.assetPath != "no_path") {
                    profileAvatar.image.binaryData = FileInputStream(profileAvatar.image.assetPath).use { BitmapFactory.decodeStream(it) }
                    filesPathList.add(profileAvatar)
                }

            }
            filesPathList
        }


    override suspend fun clearDatabase() {
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher so the delete stays off the caller's thread.
            dao.deleteAll()
        }

    }

    private suspend fun fetchAsync(
        assetPackManager: AssetPackManager,
        packNames: List<String>
    ): Unit =

    // Suspend until the pack fetch completes or fails.
    suspendCancellableCoroutine { cont ->
        // Create a listener for pack statuses.
        val listener = AssetPackStateUpdateListener { state ->
            when (state.status()) {
                // clearListeners removes every listener registered on the manager, not only this
                // one, before the coroutine resumes.
                AssetPackStatus.COMPLETED -> {
                    assetPackManager.clearListeners()
                    cont.resume(Unit)}
                // The pack error code becomes the exception message; statuses other than COMPLETED
                // and FAILED leave the coroutine suspended.
                AssetPackStatus.FAILED -> {
                    assetPackManager.clearListeners()
                    eventManager.postEvent(ErrorEvent())
                    cont.resumeWithException(IllegalStateException("${state.errorCode()}"))
                }
            }
        }

        // Start request with listener. The listeners are cleared once the
        // pack has completed or failed.
        assetPackManager.registerListener(listener)
        // The listener is registered before fetch starts, so it cannot miss the final status.
        assetPackManager.fetch(packNames)

        // Cancel the continuation when the coroutine is cancelled.
        cont.invokeOnCancellation {
            try {
                cont.cancel()
            } catch (e: Throwable) {
            }
        }
    }
}
