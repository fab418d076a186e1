/*
 * Computes playback progress as a 0-to-1 fraction of the cached duration, extrapolating the
 * position while playing.
 */
package fr.elnobex.edl.service.audiobook.controller

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

internal suspend fun AudioBookPlayerControllerImpl.progressAsPercent(compat: PlaybackStateCompat): Float {
    // While playing, extrapolate the position from the last update time
    val currentPosition = if (compat.state == PlaybackStateCompat.STATE_PLAYING) {
        val timeDelta = SystemClock.elapsedRealtime() - compat.lastPositionUpdateTime
        (compat.position + timeDelta * compat.playbackSpeed).toLong()
    } else {
        compat.position
    }

    val value = currentPosition.toFloat()/ _currentlyPlayedDuration
    // Out-of-range results, including infinity or NaN from a zero duration, become 0; 30000 of
    // 60000 ms gives 0.5.
    return if (value in 0.0f..1.0f) value else 0.0f
}
