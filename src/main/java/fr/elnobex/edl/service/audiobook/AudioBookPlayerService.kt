/*
 * Plays the current audio book's chapters through ExoPlayer and exposes them to media browser
 * clients through a MediaSessionCompat. onCreate wires the session, its connector, queue
 * navigator, playback preparer and notification manager, then follows the repository's current
 * book id and reloads AudioBookSource with that book's chapters. A prepare request by media id
 * turns the source's list into one concatenated player source in preparePlayList and keeps that
 * list in currentPlayList, which the queue navigator reads by window index. Notification callbacks
 * and play/pause changes move the service into and out of the foreground, tracked by
 * isForegroundService, and a custom session command changes the playback speed.
 */
package fr.elnobex.edl.service.audiobook

import android.app.Notification
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import fr.elnobex.edl.R
import fr.elnobex.edl.data.repository.AudioPlayerRepository
import fr.elnobex.edl.service.audiobook.notification.AudioBookPlayerNotificationManager
import fr.elnobex.edl.service.audiobook.source.AudioBookSource
import fr.elnobex.edl.service.audiobook.source.AudioBookSource.Companion.asMediaItems
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class AudioBookPlayerService : MediaBrowserServiceCompat() {
    /**
     * Set only after a successful startForeground, and cleared when the notification is cancelled
     * or playWhenReady turns false; it keeps later updates of an ongoing notification from
     * promoting the service again.
     */
    private var isForegroundService = false

    private val serviceJob = SupervisorJob()
    /**
     * Runs on the main thread, and SupervisorJob keeps one failed child from cancelling the
     * others; onDestroy cancels it, which ends the repository collection and any pending prepare
     * or speed-change coroutine.
     */
    internal val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: MediaSessionConnector
    private lateinit var audioBookSource: AudioBookSource
    private lateinit var audioBookPlayerNotificationManager: AudioBookPlayerNotificationManager
    private val audioBookPlayerListener = AudioBookPlayerEventListener()

    private val repository: AudioPlayerRepository by inject()

    /**
     * Must hold the same items in the same order as the player's current source, because
     * AudioBookPlayerQueueNavigator indexes it with the player's window index; it is empty until
     * the first preparePlayList.
     */
    private var currentPlayList = emptyList<MediaMetadataCompat>()

    /**
     * Built on first use, which is setPlayer in onCreate; passing true lets the player handle
     * audio focus, and the noisy-audio flag pauses playback when output becomes noisy, such as
     * headphones being unplugged.
     */
    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(C.CONTENT_TYPE_SPEECH)
                    .setUsage(C.USAGE_MEDIA)
                    .build(),
                true
            )
            setHandleAudioBecomingNoisy(true)
            addListener(audioBookPlayerListener)
        }
    }

    /**
     * Shared by every progressive source built in preparePlayList, with a user agent derived from
     * the app name and no transfer listener.
     */
    private val exoPlayerDataSource: DefaultDataSourceFactory by lazy {
        DefaultDataSourceFactory(
            applicationContext,
            Util.getUserAgent(
                applicationContext,
                getString(R.string.app_name)
            ),
            null
        )
    }

    /**
     * Marks Int values that must be one of the three speed codes; the companion maps each code to
     * a player speed multiplier.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class AudioBookPlaybackSpeed {
        companion object {
            const val PLAYBACK_SPEED_SLOW = 0
            private const val PLAYBACK_SPEED_SLOW_VALUE = 0.75f
            const val PLAYBACK_SPEED_NORMAL = 1
            private const val PLAYBACK_SPEED_NORMAL_VALUE = 1f
            const val PLAYBACK_SPEED_FAST = 2
            private const val PLAYBACK_SPEED_FAST_VALUE = 1.25f

            @Throws(IllegalArgumentException::class)
            fun getValue(@AudioBookPlaybackSpeed playbackSpeed: Int): Float {
                return when (playbackSpeed) {
                    PLAYBACK_SPEED_SLOW -> PLAYBACK_SPEED_SLOW_VALUE
                    PLAYBACK_SPEED_NORMAL -> PLAYBACK_SPEED_NORMAL_VALUE
                    PLAYBACK_SPEED_FAST -> PLAYBACK_SPEED_FAST_VALUE
                    else -> throw IllegalArgumentException("Can not find value for $playbackSpeed")
                }
            }
        }
    }

    companion object {
        private const val TAG = "AudioBookPlayerService"
        const val CONTROL_SEEK_TIME = 30000L

        /**
         * Speed-command protocol: a client sends COMMAND_PLAYBACK_SPEED with a speed code under
         * ARG_PLAYBACK_SPEED, and receives COMMAND_RESULT_SUCCESS with the code echoed under
         * ARG_PLAYBACK_SPEED_RESULT, or COMMAND_RESULT_ERROR with text under ARG_ERROR_MESSAGE.
         */
        const val ARG_PLAYBACK_SPEED = "arg_playback_speed"
        const val ARG_PLAYBACK_SPEED_RESULT = "arg_playback_speed_result"
        const val ARG_ERROR_MESSAGE = "arg_error_message"
        const val COMMAND_PLAYBACK_SPEED = "command_playback_speed"
        const val COMMAND_RESULT_ERROR = -1
        const val COMMAND_RESULT_SUCCESS = 1
    }

    override fun onCreate() {
        super.onCreate()

        // Active, so the system's media buttons and controls reach it
        mediaSession = MediaSessionCompat(this, "AudioBookPlayerService").apply { isActive = true }
        // Browser clients connect to the session through this token, so it is set before any
        // client is answered.
        sessionToken = mediaSession.sessionToken

        // The connector maps session transport controls onto the player, asks the navigator for
        // queue item descriptions, and sends prepare requests and custom commands to the preparer.
        val mediaSessionConnector = MediaSessionConnector(mediaSession).apply {
            setQueueNavigator(
                AudioBookPlayerQueueNavigator(
                    mediaSession
                )
            )
            setPlayer(exoPlayer)
            setPlaybackPreparer(AudioBookPlayerPlaybackPreparer())
        }

        this.mediaSessionConnector = mediaSessionConnector

        audioBookPlayerNotificationManager = AudioBookPlayerNotificationManager(
            applicationContext,
            mediaSession.sessionToken,
            AudioBookPlayerNotificationListener()
        )
        audioBookSource = AudioBookSource()

        // Reload the source each time the current audio book or its chapters change; a new book
        // stops the collection of the previous one's chapters
        serviceScope.launch {
            repository.getCurrentAudioBookID()
                .distinctUntilChanged()
                // Taken with the id, before the player asks for the book's chapters
                .onEach { audioBookSource.markLoading() }
                .collectLatest { audioBookId ->
                    repository.getAudioBookWithChapter(audioBookId)
                        .distinctUntilChanged()
                        .collect { audioBookWithChapter ->
                            audioBookSource.load(audioBookWithChapter)
                        }
                }
        }

        audioBookPlayerNotificationManager.showNotificationForPlayer(exoPlayer)
    }

    /**
     * Swiping the task away stops playback and empties the player, but leaves the service and its
     * session in place.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        exoPlayer.stop()
        exoPlayer.clearMediaItems()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelled before the session and player are released, so no coroutine runs against them
        // afterwards.
        serviceJob.cancel()

        mediaSession.isActive = false
        mediaSession.release()

        audioBookPlayerNotificationManager.hideNotification()

        exoPlayer.removeListener(audioBookPlayerListener)
        exoPlayer.release()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot {
        // Every client gets the same root id "/" with no extras; onLoadChildren receives it as
        // parentId.
        return BrowserRoot("/", null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // When whenReady returns false, the result is detached so the callback can send it later,
        // which MediaBrowserServiceCompat requires for a reply that is not sent before
        // onLoadChildren returns.
        val isReady = audioBookSource.whenReady { isReady ->
            if (!isReady) {
                // A null result makes the client's subscription report an error rather than an
                // empty list.
                result.sendResult(null)
            } else {
                result.sendResult(audioBookSource.get(parentId).asMediaItems().toMutableList())
            }
        }

        if (!isReady) {
            result.detach()
        }
    }

    internal fun preparePlayList(
        metadataCompatList: List<MediaMetadataCompat>,
        metadataCompatToPlay: MediaMetadataCompat?,
        playWhenReady: Boolean,
        playbackStartPositionMs: Long = C.TIME_UNSET
    ) {
        // Picks the window to start at: with three chapters and the second one passed, indexToPlay
        // is 1; with a null item it is 0.
        val indexToPlay = metadataCompatToPlay?.let { metadata ->
            metadataCompatList.indexOf(metadata)
        } ?: 0

        // Stored before the player gets the new source, so the queue navigator never reads a list
        // from an earlier book against the new timeline.
        currentPlayList = metadataCompatList

        val concatenatingMediaSource = ConcatenatingMediaSource()
        val mediaSourceFactory = ProgressiveMediaSource.Factory(exoPlayerDataSource)

        // Sources are appended in list order, so window i of the player matches
        // currentPlayList[i].
        metadataCompatList.forEach { metadata ->
            concatenatingMediaSource.addMediaSource(
                mediaSourceFactory.createMediaSource(
                    MediaItem.fromUri(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).toUri())
                )
            )
        }

        // playWhenReady is set before the new source, stop drops the previous one, and the seek
        // happens after prepare; C.TIME_UNSET starts the chosen window at its default position.
        exoPlayer.playWhenReady = playWhenReady
        exoPlayer.stop()
        exoPlayer.setMediaSource(concatenatingMediaSource)
        exoPlayer.prepare()
        exoPlayer.seekTo(indexToPlay, playbackStartPositionMs)
    }

    private inner class AudioBookPlayerNotificationListener :
        PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean
        ) {
            super.onNotificationPosted(notificationId, notification, ongoing)

            // The service is promoted on the first ongoing notification, and again after a pause.
            // Later updates of the same notification change nothing.
            if (ongoing && !isForegroundService) {
                // Starting itself with an explicit intent makes the service a started one, so it
                // keeps running when browser clients unbind; startForeground then fulfils the
                // foreground-start promise.
                ContextCompat.startForegroundService(
                    applicationContext, Intent(
                        applicationContext,
                        AudioBookPlayerService::class.java
                    )
                )
                startForeground(notificationId, notification)
                isForegroundService = true
            }
        }

        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            super.onNotificationCancelled(notificationId, dismissedByUser)

            // true also removes the notification, and the flag is cleared so the next ongoing
            // notification promotes the service again.
            stopForeground(true)
            isForegroundService = false
        }
    }

    private inner class AudioBookPlayerQueueNavigator(mediaSession: MediaSessionCompat) :
        TimelineQueueNavigator(mediaSession) {
        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
            // windowIndex comes from the player's timeline, which preparePlayList built from
            // currentPlayList in the same order.
            return currentPlayList[windowIndex].description
        }
    }

    internal inner class AudioBookPlayerPlaybackPreparer : MediaSessionConnector.PlaybackPreparer {
        override fun onPrepareFromMediaId(
            mediaId: String,
            playWhenReady: Boolean,
            extras: Bundle?
        ) {
            // The source's list for mediaId becomes the playlist, starting at its first item;
            // preparation runs on serviceScope, so on the main thread.
            audioBookSource.whenReady {
                val metaDataListToPlay = audioBookSource.get(mediaId)
                serviceScope.launch {
                    preparePlayList(
                        metadataCompatList = metaDataListToPlay,
                        metadataCompatToPlay = metaDataListToPlay[0],
                        playWhenReady = playWhenReady,
                    )
                }
            }
        }

        override fun getSupportedPrepareActions(): Long {
            // Only preparing and playing by media id are advertised; the other prepare callbacks
            // below do nothing.
            return PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
        }

        override fun onPrepare(playWhenReady: Boolean) {
            Unit
        }

        override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
            Unit
        }

        override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {
            Unit
        }

        override fun onCommand(
            player: Player,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean {
            // Returns true for the speed command at once, before the coroutine runs, and false for
            // any other command, marking it unhandled; the outcome reaches the client later
            // through cb.
            return when (command) {
                COMMAND_PLAYBACK_SPEED -> {
                    serviceScope.launch {
                        // Bundle.getInt yields 0 for a missing key, so only null extras take the
                        // error branch; a non-null bundle without the key selects code 0,
                        // PLAYBACK_SPEED_SLOW.
                        val newPlaybackSpeed =
                            extras?.getInt(ARG_PLAYBACK_SPEED) ?: run {
                                cb?.send(
                                    COMMAND_RESULT_ERROR,
                                    bundleOf(
                                        ARG_ERROR_MESSAGE to "The new playback speed is not set"
                                    )
                                )
                                return@launch
                            }

                        try {
                            // The one-argument PlaybackParameters changes speed only, keeping
                            // pitch at 1; code 1, for example, restores normal speed 1f.
                            player.playbackParameters = PlaybackParameters(
                                AudioBookPlaybackSpeed.getValue(newPlaybackSpeed)
                            )
                            cb?.send(
                                COMMAND_RESULT_SUCCESS,
                                bundleOf(
                                    ARG_PLAYBACK_SPEED_RESULT to newPlaybackSpeed
                                )
                            )
                        } catch (error: IllegalArgumentException) {
                            cb?.send(
                                COMMAND_RESULT_ERROR,
                                bundleOf(
                                    ARG_ERROR_MESSAGE to error.message
                                )
                            )
                        }
                    }

                    true
                }
                else -> false
            }
        }
    }

    private inner class AudioBookPlayerEventListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            // Buffering and ready show the notification; idle and ended hide it.
            when (playbackState) {
                Player.STATE_BUFFERING,
                Player.STATE_READY -> {
                    audioBookPlayerNotificationManager.showNotificationForPlayer(exoPlayer)
                }
                else -> {
                    audioBookPlayerNotificationManager.hideNotification()
                }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
            if (!playWhenReady) {
                // false leaves the notification visible when paused while dropping foreground
                // status, so the system may stop the service. The next ongoing notification
                // promotes it again.
                stopForeground(false)
                isForegroundService = false
            }
        }
    }
}
