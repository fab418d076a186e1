/*
 * Builds an ExoPlayer PlayerNotificationManager for audiobook playback and lets callers attach or
 * detach the player the notification follows. A nested description adapter supplies the
 * notification content by reading the title, subtitle and icon URI from the media session's
 * current metadata through a MediaControllerCompat. The large icon is returned at once, either
 * from the last loaded bitmap or from a bundled drawable. Alongside that, a main-dispatcher
 * coroutine loads the icon file through an injected Coil ImageLoader and hands the result to the
 * notification's callback. The adapter keeps the last loaded drawable, which both of these paths
 * share.
 */
package fr.elnobex.edl.service.audiobook.notification

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.graphics.drawable.toBitmap
import androidx.core.net.toUri
import androidx.navigation.NavDeepLinkBuilder

import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.service.audiobook.extensions.id

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AudioBookPlayerNotificationManager(
    private val context: Context,
    sessionToken: MediaSessionCompat.Token,
    playerNotificationListener: PlayerNotificationManager.NotificationListener,
) {

    /**
     * Channel id, name, description, small icon, adapter and listener are all fixed here; nothing
     * is shown until a player is set.
     */
    private val playerNotificationManager: PlayerNotificationManager = PlayerNotificationManager.Builder(
        context,
        AUDIO_BOOK_PLAYER_NOTIFICATION_ID,
        "edl_notification_channel_audio",
    )
        .setChannelNameResourceId(R.string.app_notification_channel_audio)
        .setChannelDescriptionResourceId(R.string.app_notification_channel_description_audio)
        .setMediaDescriptionAdapter(AudioBookMediaDescriptionAdapter(context, sessionToken))
        .setNotificationListener(playerNotificationListener)
        .setSmallIconResourceId(R.drawable.ic_play)
        .build()

    /**
     * With no player the manager stops showing its notification; showNotificationForPlayer
     * restores it.
     */
    fun hideNotification() {
        playerNotificationManager.setPlayer(null)
    }

    fun showNotificationForPlayer(player: Player) {
        playerNotificationManager.setPlayer(player)
    }

    /**
     * Implements KoinComponent so that the image loader can be resolved with inject.
     */
    private class AudioBookMediaDescriptionAdapter(
        private val context: Context,
        sessionToken: MediaSessionCompat.Token,
    ) : PlayerNotificationManager.MediaDescriptionAdapter, KoinComponent {

        private val mediaControllerCompat = MediaControllerCompat(context, sessionToken)

        /**
         * Resolved from Koin on first access, which is the first icon load.
         */
        private val imageLoader: ImageLoader by inject()
        private val job = SupervisorJob()
        /**
         * Launched loads start on the main thread, and the SupervisorJob keeps one failed load
         * from cancelling the scope for later ones.
         */
        private val scope = CoroutineScope(Dispatchers.Main + job)

        /**
         * Last successfully loaded icon, reused by getCurrentLargeIcon until another load replaces
         * it; nothing here clears it.
         */
        var bitmapDrawable: BitmapDrawable? = null

        /**
         * Calling toString on a null title yields the text "null", not null.
         */
        override fun getCurrentContentTitle(player: Player): CharSequence =
            mediaControllerCompat.metadata.description.title.toString()

        /**
         * Tapping opens MainActivity at the audio player destination of the library graph;
         * FLAG_UPDATE_CURRENT refreshes an existing matching intent.
         */
        override fun createCurrentContentIntent(player: Player): PendingIntent =
            NavDeepLinkBuilder(context)
                .setComponentName(MainActivity::class.java)
                .setGraph(R.navigation.navigation_graph_library)
                .setDestination(R.id.fragment_audio_player)
                .createTaskStackBuilder()
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!

        /**
         * Subtitle of the session metadata; as with the title, a missing value becomes the text
         * "null".
         */
        override fun getCurrentContentText(player: Player): CharSequence? =
            mediaControllerCompat.metadata.description.subtitle.toString()

        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            // A load starts only when the player's current item id differs from the session
            // metadata id; otherwise the cached or fallback bitmap is used.
            if (player.currentMediaItem?.mediaId != mediaControllerCompat.metadata.id) {
                scope.launch { loadIconFromUri(callback) } // to update image if not loaded
            }
            // Returns without waiting: the cached bitmap if there is one, otherwise the launch
            // screen drawable as a bitmap, otherwise null.
            return bitmapDrawable?.bitmap
                ?: context.getCompatDrawable(R.drawable.img_launch_screen_foreground)
                    ?.toBitmap()
        }

        /**
         * Reads the icon URI string from the current metadata and hands it to Coil as a local file
         * path.
         */
        internal suspend fun loadIconFromUri(callback: PlayerNotificationManager.BitmapCallback) {
            // With hardware bitmaps turned off, the decoded result is an ordinary software bitmap.
            imageLoader.execute(
                ImageRequest.Builder(context)
                    .allowHardware(false)
                    .data(
                        File(
                            mediaControllerCompat.metadata
                                .getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
                                ?.toUri()
                                .toString()
                        )
                    )
                    .target(object : Target {
                        // Start and error are ignored, so a failed load leaves the previous icon
                        // in place.
                        override fun onStart(placeholder: Drawable?) = Unit

                        override fun onError(error: Drawable?) = Unit

                        override fun onSuccess(result: Drawable) {
                            val bitmapDrawable = (result as BitmapDrawable)
                            // Caching the drawable before the callback lets later
                            // getCurrentLargeIcon calls return it without reloading.
                            this@AudioBookMediaDescriptionAdapter.bitmapDrawable = bitmapDrawable
                            callback.onBitmap(bitmapDrawable.bitmap)
                        }
                    }).build()
            )
        }
    }

    companion object {
        /**
         * Id passed to the builder, which the notification listener receives when the notification
         * is posted.
         */
        private const val AUDIO_BOOK_PLAYER_NOTIFICATION_ID = 60688
    }
}
