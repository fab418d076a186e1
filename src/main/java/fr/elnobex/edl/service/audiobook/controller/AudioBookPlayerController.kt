package fr.elnobex.edl.service.audiobook.controller

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import fr.elnobex.edl.data.repository.AudioPlayerRepository
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.Volatile

/**
 * Player controller
 */
interface AudioBookPlayerController {

    /**
     * Read at each call as the default for playOrPause, so omitting the mediaId targets whatever
     * is current then.
     */
    val currentMediaId: String

    val currentlyPlayed: Flow<MediaMetadataCompat>
    val remainingTimeLabel: Flow<String>
    val playTimeLabel: Flow<String>
    val progressAsPercent: Flow<Float>
    val playbackSpeed: Flow<Int>
    val isReading: Flow<Boolean>

    /**
     * Change the playback speed
     *
     * @param newSpeed New playback speed.
     */
    fun changePlaybackSpeed(newSpeed: Int)

    /**
     * Prepare a new playlist for the given audiobook
     *
     * @param audioBookId id of the audiobook for which you want to start the playblack
     */
    fun prepareAudioBook(audioBookId: Int)

    fun prepareAudioBook(mediaId: String)

    /**
     * Resume playback of current media item
     */
    fun resume()

    /**
     * Toggles between play and pause state for the given mediaId
     *
     * @param mediaId The id of the target media item
     */
    fun playOrPause(mediaId: String = currentMediaId)

    /**
     * Set player position to the selected value
     *
     * @param value Target position
     */
    fun seekTo(value: Float)

    /**
     * Prepare the controller
     */
    fun prepare()

    /**
     * Release controller
     */
    fun release()

    companion object {

        const val NOTHING_CURRENTLY_PLAYED_MEDIA_ID = "nothing_currently_played"

        // Placeholder metadata with a fixed media id and a zero duration.
        val NOTHING_CURRENTLY_PLAYED: MediaMetadataCompat =
            MediaMetadataCompat.Builder()
                .putString(
                    MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                    NOTHING_CURRENTLY_PLAYED_MEDIA_ID
                )
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
                .build()

        // State NONE at position 0 and speed 0.
        val EMPTY_PLAYBACK_STATE: PlaybackStateCompat =
            PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0, 0.0f)
                .build()

        // Volatile lets the unlocked read in getInstance see an instance assigned by another
        // thread.
        @Volatile
        private var instance: AudioBookPlayerController? = null

        fun getInstance(
            context: Context,
            playerRepository: AudioPlayerRepository,
            componentName: ComponentName
        ): AudioBookPlayerController {
            // The second null check inside the lock keeps two racing first callers from each
            // building an instance. Once one exists, later calls return it and ignore their
            // arguments.
            return instance ?: synchronized(this) {
                instance ?: AudioBookPlayerControllerImpl(context, playerRepository, componentName)
                    .also { instance = it }
            }
        }
    }
}
