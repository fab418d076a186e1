/*
 * Maps each playback state to one label string for the play-time flow.
 */
package fr.elnobex.edl.service.audiobook.controller

import android.support.v4.media.session.PlaybackStateCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class PlayTimeLabelMapper(
    private val downstream: FlowCollector<String>,
    private val controller: AudioBookPlayerControllerImpl,
) : FlowCollector<PlaybackStateCompat> {
    override suspend fun emit(value: PlaybackStateCompat) {
        // Only the label computation moves to the default dispatcher. Emit runs after withContext
        // returns, so downstream values stay in the collector's own context, as Flow context
        // preservation requires.
        val label = withContext(Dispatchers.Default) { controller.playTimeLabel(value) }
        downstream.emit(label)
    }
}
