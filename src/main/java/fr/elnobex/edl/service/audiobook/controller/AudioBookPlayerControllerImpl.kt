package fr.elnobex.edl.service.audiobook.controller

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.os.bundleOf
import fr.elnobex.edl.data.repository.AudioPlayerRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlin.math.roundToLong

/**
 * Implementation of [AudioBookPlayerController].
 * @property context the context
 * @property audioPlayerRepository the audio player repository
 * @property scope [CoroutineScope] to handle coroutines
 * @property mediaBrowserConnectionCallback the connection management [MediaBrowserCompat.ConnectionCallback]
 * @property mediaBrowserCompat the media browser to be used
 * @property mediaController the media controller to be used
 * @property _playedMetaData the played metadata flow
 * @property _isConnected flow containing the connected state
 * @property _playbackState flow containing the playback state
 * @property _isReading flow to determine if the player is playing a track
 * @property _currentPlaybackState current playback state
 * @property _currentPlayedMetadata the current played metadata
 * @property _currentAudioBookMediaId the current audiobook [MediaMetadataCompat.METADATA_KEY_MEDIA_ID]
 * @property _currentQueue the current queue
 * @property _currentlyPlayedDuration current duration
 * @property _shouldUpdateLabel if should update labels
 * @property _playbackStateTicker playback ticker
 * @property _playTimeLabel current play time
 * @property _remainingTimeLabel current remaining duration
 * @property _handler the handler
 * @property _currentPlaybackSpeed current playback speed
 * @property _progressAsPercent current progression as ratio
 * @property currentlyPlayed produces current played metadata
 * @property isReading produces if the player is reading
 * @property playTimeLabel produces ticker-based current playing duration as label
 * @property remainingTimeLabel produces ticker-based current remaining duration as label
 * @property progressAsPercent produces ticker-based progression as ratio
 * @property playbackSpeed produces current playback speed
 */
internal class AudioBookPlayerControllerImpl(
	internal val context: Context,
	private val audioPlayerRepository: AudioPlayerRepository,
	componentName: ComponentName
) : AudioBookPlayerController {

	private val _handler: Handler = Handler(Looper.getMainLooper())
	private val _job = SupervisorJob()
	private val scope = CoroutineScope(Dispatchers.Main + _job)

	private val mediaBrowserConnectionCallback: MediaBrowserConnectionCallback
	private val mediaControllerCallback: MediaControllerCallback = MediaControllerCallback()
	private var _prepareJob: Job? = null
	private val mediaBrowserCompat: MediaBrowserCompat
	/**
	 * Assigned only in onConnected, so transport calls made before the browser connects throw
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var mediaController: MediaControllerCompat

	/**
	 * These shared flows have no replay, so values emitted while nothing collects are dropped;
	 * resume() re-emits the cached metadata and state for that reason.
	 */
	internal val _playedMetaData: MutableSharedFlow<MediaMetadataCompat> = MutableSharedFlow()
	internal val _isConnected: MutableSharedFlow<Boolean> = MutableSharedFlow()
	internal val _playbackState: MutableSharedFlow<PlaybackStateCompat> = MutableSharedFlow()

	private val _isReading: Flow<Boolean> = PlayingStateFlow(_playbackState)
	internal var _currentPlaybackState: PlaybackStateCompat = AudioBookPlayerController.EMPTY_PLAYBACK_STATE
	internal var _currentPlayedMetadata: MediaMetadataCompat = AudioBookPlayerController.NOTHING_CURRENTLY_PLAYED
	/**
	 * Sentinel meaning no audiobook subscription is active yet.
	 */
	private var _currentAudioBookMediaId: String = "nothing_currently_played"
	private var _currentQueue: List<MediaBrowserCompat.MediaItem> = listOf()
	/**
	 * Starts at 1 ms so labels and the ratio have a nonzero denominator before any metadata
	 * arrives.
	 */
	internal var _currentlyPlayedDuration: Long = 1
	private var _shouldUpdateLabel: Boolean = true

	/**
	 * Cold flow: each collector runs its own loop, emitting the last known state every
	 * TICKER_DELAY ms until release() clears the flag.
	 */
	private val _playbackStateTicker: Flow<PlaybackStateCompat> = flow {
		while (_shouldUpdateLabel) {
			delay(TICKER_DELAY)
			emit(_currentPlaybackState)
		}
	}
	private val _playTimeLabel: Flow<String> = PlayTimeLabelFlow(_playbackStateTicker, this)
	private val _remainingTimeLabel: Flow<String> = RemainingTimeLabelFlow(_playbackStateTicker, this)
	/**
	 * The ratio runs from 0 to 1, e.g. position 30000 ms of 120000 ms gives 0.25; a zero duration
	 * yields 0 instead of NaN.
	 */
	private val _progressAsPercent: Flow<Float> = SpecialMappedFlow(
		flow<Any?> { _playbackStateTicker.collect(ProgressPercentMapper(this, this@AudioBookPlayerControllerImpl)) },
		this
	)
	internal val _currentPlaybackSpeed = MutableSharedFlow<Int>()

	/** Produces current played metadata. */
	override val currentlyPlayed: Flow<MediaMetadataCompat> = _playedMetaData
	/** Produces if the player is reading. */
	override val isReading: Flow<Boolean> = _isReading
	/** Produces ticker-based current playing duration as label. */
	override val playTimeLabel: Flow<String> = _playTimeLabel
	/** Produces ticker-based current remaining duration as label. */
	override val remainingTimeLabel: Flow<String> = _remainingTimeLabel
	/** Produces ticker-based progression as ratio. */
	override val progressAsPercent: Flow<Float> = _progressAsPercent
	/** Produces current playback speed. */
	override val playbackSpeed: Flow<Int> = _currentPlaybackSpeed

	init {
		mediaBrowserConnectionCallback = MediaBrowserConnectionCallback()
		mediaBrowserCompat = MediaBrowserCompat(
			context,
			componentName,
			mediaBrowserConnectionCallback,
			null
		)
		// Connection is asynchronous; the controller becomes usable only after onConnected.
		mediaBrowserCompat.connect()
	}

	/** Prepares the controller by collecting the playback state changes. */
	override fun prepare() {
		_prepareJob = scope.launch {
			_playbackState
				.collect {
					when (it.state) {
						PlaybackStateCompat.STATE_BUFFERING -> {
							Log.d(
								javaClass.simpleName,
								"Changed to BUFFERING."
							)
						}
						PlaybackStateCompat.STATE_CONNECTING -> {
							Log.d(
								javaClass.simpleName,
								"Changed to CONNECTING."
							)
						}
						PlaybackStateCompat.STATE_ERROR -> {
							Log.d(
								javaClass.simpleName,
								"Changed to ERROR."
							)
						}
						PlaybackStateCompat.STATE_FAST_FORWARDING -> {
							Log.d(
								javaClass.simpleName,
								"Changed to FAST_FORWARDING."
							)
						}
						PlaybackStateCompat.STATE_NONE -> {
							Log.d(
								javaClass.simpleName,
								"Changed to NONE."
							)
						}
						PlaybackStateCompat.STATE_PAUSED -> {
							Log.d(
								javaClass.simpleName,
								"Changed to PAUSED."
							)
						}
						PlaybackStateCompat.STATE_PLAYING -> {
							Log.d(
								javaClass.simpleName,
								"Changed to PLAYING."
							)
						}
						PlaybackStateCompat.STATE_REWINDING -> {
							Log.d(
								javaClass.simpleName,
								"Changed to REWINDING."
							)
						}
						PlaybackStateCompat.STATE_SKIPPING_TO_NEXT -> {
							Log.d(
								javaClass.simpleName,
								"Changed to SKIPPING_TO_NEXT."
							)
						}
						PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS -> {
							Log.d(
								javaClass.simpleName,
								"Changed to SKIPPING_TO_PREVIOUS."
							)
						}
						PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM -> {
							Log.d(
								javaClass.simpleName,
								"Changed to SKIPPING_TO_QUEUE_ITEM."
							)
						}
						PlaybackStateCompat.STATE_STOPPED -> {
							Log.d(
								javaClass.simpleName,
								"Changed to STOPPED."
							)
						}
						else -> {
							Log.d(
								javaClass.simpleName,
								"Unknown value fired for the PlaybackState class: ${it.state}"
							)
						}
					}
				}
		}
	}

	/** Release the controller: this method should be called when the instance is not needed anymore. */
	override fun release() {
		// Ends the ticker loops after their current delay; the cancelled job also cancels any
		// later launches on this scope.
		_shouldUpdateLabel = false
		_job.cancel()
		if (::mediaController.isInitialized) mediaController.unregisterCallback(mediaControllerCallback)
		mediaBrowserCompat.disconnect()
	}

	/** Prepare the provided [mediaId] audiobook. */
	override fun prepareAudioBook(mediaId: String) {
		// Only drops the subscription to a previous, different audiobook; nothing new is
		// subscribed here.
		scope.launch {
			if (currentMediaId != "nothing_currently_played" &&
				currentMediaId != mediaId
			) {
				mediaBrowserCompat.unsubscribe(currentMediaId)
			}
		}
	}

	/** Prepare the provided [audioBookId] audiobook. */
	override fun prepareAudioBook(audioBookId: Int) {
		scope.launch {
			audioPlayerRepository.requestAudioBook(audioBookId)
			launchAudioBook(audioPlayerRepository.getAudioBookMediaId(audioBookId))
		}
	}

	/** Resume the played track. */
	override fun resume() {
		// Adds the collector for playback state changes unless one is already running.
		if (_prepareJob?.isActive != true) prepare()
		scope.launch {
			_playedMetaData.emit(_currentPlayedMetadata)
			_playbackState.emit(_currentPlaybackState)
		}
	}

	/** Manages the play or pause call for the provided [mediaId]. */
	override fun playOrPause(mediaId: String) {
		val isSameId =
			currentMediaId == mediaId

		when (_currentPlaybackState.state) {
			PlaybackStateCompat.STATE_PLAYING,
			PlaybackStateCompat.STATE_BUFFERING,
			PlaybackStateCompat.STATE_PAUSED -> {
				if (isSameId) {
					if (_currentPlaybackState.state == PlaybackStateCompat.STATE_PLAYING ||
						_currentPlaybackState.state == PlaybackStateCompat.STATE_BUFFERING
					) {
						mediaController.transportControls.pause()
					} else if ((_currentPlaybackState.actions and PlaybackStateCompat.ACTION_PLAY) != 0L ||
						(_currentPlaybackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L &&
						(_currentPlaybackState.state == PlaybackStateCompat.STATE_PAUSED)
					) {
						mediaController.transportControls.play()
					}

				} else {
					mediaController.transportControls.playFromMediaId(mediaId, null)
				}
			}
			else -> mediaController.transportControls.playFromMediaId(mediaId, null)
		}
	}

	/** Seeks the player to a [value] as ratio (percentage). */
	override fun seekTo(value: Float) {
		scope.launch {
			synchronized(_shouldUpdateLabel) {
				// The ratio is scaled by the duration in milliseconds and then reduced by 1, e.g.
				// a 120000 ms track at 0.5 seeks to 59999 and at 1.0 to 119999.
				mediaController.transportControls.seekTo((_currentlyPlayedDuration * value).roundToLong() - 1)
			}
		}
	}

	/** Change the playback speed to the provided [newSpeed]. */
	override fun changePlaybackSpeed(newSpeed: Int) {
		val bundle = bundleOf(
			"arg_playback_speed" to newSpeed
		)
		mediaController.sendCommand(
			"command_playback_speed",
			bundle,
			object : ResultReceiver(_handler) {

				override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
					super.onReceiveResult(resultCode, resultData)
					scope.launch {
						// When the reply carries no speed, the result code is emitted in its
						// place.
						_currentPlaybackSpeed.emit(resultData?.getInt("arg_playback_speed") ?: resultCode)
					}
				}
			}
		)
	}

	/** Helper method used to launch a new [mediaId] audiobook. */
	private suspend fun launchAudioBook(mediaId: String) {
		// A different audiobook is swapped, the same one only re-emits its cached metadata, and
		// none yet is subscribed fresh.
		if (currentMediaId != "nothing_currently_played" &&
			currentMediaId != mediaId
		) {
			mediaBrowserCompat.unsubscribe(currentMediaId)
			mediaBrowserCompat.let { it.subscribe(mediaId, SubscriptionCallback()) }
		} else if (currentMediaId != "nothing_currently_played" &&
			currentMediaId == mediaId
		) {
			_playedMetaData.emit(_currentPlayedMetadata)
		} else {
			mediaBrowserCompat.let { it.subscribe(mediaId, SubscriptionCallback()) }
		}
	}

	/** Returns current media id. */
	override val currentMediaId: String
		get() = _currentAudioBookMediaId


	/** Manages the connection. */
	internal inner class MediaBrowserConnectionCallback : MediaBrowserCompat.ConnectionCallback() {

		override fun onConnected() {
			super.onConnected()
			mediaController = MediaControllerCompat(
				context,
				mediaBrowserCompat.sessionToken
			).apply {
				registerCallback(mediaControllerCallback)
			}
			scope.launch {
				_isConnected.emit(true)
			}
		}

		override fun onConnectionSuspended() {
			super.onConnectionSuspended()
			scope.launch {
				_isConnected.emit(false)
			}
		}

		override fun onConnectionFailed() {
			super.onConnectionFailed()
			scope.launch {
				_isConnected.emit(false)
			}
		}

	}
	/** Manages the media registered. */
	internal inner class MediaControllerCallback : MediaControllerCompat.Callback() {
		override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
			scope.launch {
				// A null state is replaced by the empty state, so the ticker and playOrPause
				// always read a non-null value.
				_currentPlaybackState = state ?: AudioBookPlayerController.EMPTY_PLAYBACK_STATE
				_playbackState.emit(_currentPlaybackState)
			}
		}

		override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
			super.onMetadataChanged(metadata)
			scope.launch {
				// Null metadata is ignored, so the previous metadata and duration stay in place.
				metadata?.let {
					_currentPlayedMetadata = it
					// getLong gives 0 when the duration key is absent, which the progress ratio
					// handles.
					_currentlyPlayedDuration = it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
					_playedMetaData.emit(it)
				}
			}
		}
	}
	/** Manages the subscription. */
	internal inner class SubscriptionCallback : MediaBrowserCompat.SubscriptionCallback() {
		override fun onChildrenLoaded(
			parentId: String,
			children: MutableList<MediaBrowserCompat.MediaItem>
		) {
			// The current id is updated only after this call, so for a newly loaded audiobook
			// playOrPause sees a different id and starts it with playFromMediaId; swapping these
			// lines would make it pause or resume the previous track instead.
			playOrPause(parentId)
			_currentAudioBookMediaId = parentId
			_currentQueue = children
			scope.launch {
				_playedMetaData.emit(_currentPlayedMetadata)
			}
		}
	}

	companion object {
		private const val TICKER_DELAY = 100L
	}

}
