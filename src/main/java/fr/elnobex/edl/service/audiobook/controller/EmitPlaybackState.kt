/*
 * Publishes each non-null playback state to the controller's playback state stream and drops null
 * ones.
 */
package fr.elnobex.edl.service.audiobook.controller

import android.support.v4.media.session.PlaybackStateCompat

internal suspend fun AudioBookPlayerControllerImpl.emitPlaybackState(state: PlaybackStateCompat?) {
    if (state != null) {
        _playbackState.emit(state)
    }
}
