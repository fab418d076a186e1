/*
 * Derives playback facts from a PlaybackStateCompat: whether the session counts as prepared or
 * playing, whether play can be offered, and the current position extrapolated from the last
 * reported one.
 */
package fr.elnobex.edl.service.audiobook.extensions

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

fun PlaybackStateCompat.isPrepared(): Boolean =
    (state == PlaybackStateCompat.STATE_BUFFERING) ||
            (state == PlaybackStateCompat.STATE_PLAYING) ||
            (state == PlaybackStateCompat.STATE_PAUSED)

fun PlaybackStateCompat.isPlaying(): Boolean =
    state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING

/**
 * The bitwise checks bind before != and && before ||, so ACTION_PLAY alone is enough, while
 * ACTION_PLAY_PAUSE counts only in STATE_PAUSED.
 */
fun PlaybackStateCompat.isPlayEnabled(): Boolean =
    actions and PlaybackStateCompat.ACTION_PLAY != 0L || actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L && state == PlaybackStateCompat.STATE_PAUSED

val PlaybackStateCompat.currentPlayBackPosition: Long
    get() = if (state == PlaybackStateCompat.STATE_PLAYING) {
        // Example: position 10000 ms reported 2000 ms ago at speed 1.5 gives 10000 + 3000 = 13000
        // ms; other states return the stored position unchanged.
        val timeDelta = SystemClock.elapsedRealtime() - lastPositionUpdateTime
        (position + (timeDelta * playbackSpeed)).toLong()
    } else {
        position
    }
