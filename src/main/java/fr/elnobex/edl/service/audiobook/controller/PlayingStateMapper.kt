/*
 * Emits one boolean per incoming state: true while playing or buffering, false for any other
 * state.
 */
package fr.elnobex.edl.service.audiobook.controller

import android.support.v4.media.session.PlaybackStateCompat
import kotlinx.coroutines.flow.FlowCollector

internal class PlayingStateMapper(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<PlaybackStateCompat> {
    override suspend fun emit(value: PlaybackStateCompat) {
        // Buffering counts as playing, so a change from playing to buffering emits true again.
        val playing = value.state == PlaybackStateCompat.STATE_BUFFERING
            || value.state == PlaybackStateCompat.STATE_PLAYING
        downstream.emit(playing)
    }
}
