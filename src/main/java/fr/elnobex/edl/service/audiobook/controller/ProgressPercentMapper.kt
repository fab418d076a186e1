/*
 * Maps each playback state to the controller's progress-percent value, which is computed on the
 * default dispatcher and emitted untyped downstream after the context switch ends.
 */
package fr.elnobex.edl.service.audiobook.controller

import android.support.v4.media.session.PlaybackStateCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ProgressPercentMapper(
    private val downstream: FlowCollector<Any?>,
    private val controller: AudioBookPlayerControllerImpl,
) : FlowCollector<PlaybackStateCompat> {
    override suspend fun emit(value: PlaybackStateCompat) {
        val percent = withContext(Dispatchers.Default) { controller.progressAsPercent(value) }
        downstream.emit(percent)
    }
}
