/*
 * Turns a playback state into a minutes-and-seconds label using the shared progress string
 * resource.
 */
package fr.elnobex.edl.service.audiobook.controller

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import fr.elnobex.edl.R

internal suspend fun AudioBookPlayerControllerImpl.playTimeLabel(compat: PlaybackStateCompat): String {
    val isPlaying = compat.state == PlaybackStateCompat.STATE_PLAYING
    // While playing, extrapolate the position from the last update time
    val currentPosition = if (isPlaying) {
        // The update time uses the elapsed-realtime clock, so 10000 ms plus 2000 ms elapsed at
        // speed 1.5 gives 13000 ms.
        val timeDelta = SystemClock.elapsedRealtime() - compat.lastPositionUpdateTime
        (compat.position + timeDelta * compat.playbackSpeed).toLong()
    } else {
        compat.position
    }

    val totalSeconds = currentPosition / 1000
    // Minutes are not capped at 60, so 3725000 ms gives 62:05.
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60

    return context.getString(
        R.string.shared_progress_format,
        minutes,
        seconds
    )
}
