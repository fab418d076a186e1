package fr.elnobex.edl.service.audiobook.controller

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import fr.elnobex.edl.R
import kotlin.math.abs

internal class RemainingTimeLabelFormatter(
    private val controller: AudioBookPlayerControllerImpl,
    private val state: PlaybackStateCompat,
) {
    fun format(): String {
        // While playing, extrapolate the position from the last reported update
        val actualPosition = if (state.state == PlaybackStateCompat.STATE_PLAYING) {
            val timeDiff = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
            (state.position + timeDiff * state.playbackSpeed).toLong()
        }
        else {
            state.position
        }

        // Whole seconds relative to _currentlyPlayedDuration; negative while the position is still
        // before it.
        val relativePosition = (actualPosition - controller._currentlyPlayedDuration) / 1000

        val minutes = relativePosition / 60
        val seconds = relativePosition % 60
        // Kotlin's % keeps the dividend's sign, so -90 s gives minutes -1 and seconds -30; the sign
        // is placed once in front of the label and both parts are printed as magnitudes.
        val sign = if (relativePosition < 0) "-" else ""
        return sign + controller.context.getString(R.string.shared_progress_format, abs(minutes), abs(seconds))
    }
}
