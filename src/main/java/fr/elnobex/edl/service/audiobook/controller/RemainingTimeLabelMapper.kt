/*
 * Formats each playback state into a signed minutes-and-seconds label on the default dispatcher.
 */
package fr.elnobex.edl.service.audiobook.controller

import android.support.v4.media.session.PlaybackStateCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class RemainingTimeLabelMapper(
    private val downstream: FlowCollector<String>,
    private val controller: AudioBookPlayerControllerImpl,
) : FlowCollector<PlaybackStateCompat> {
    override suspend fun emit(value: PlaybackStateCompat) {
        val mapped = withContext(Dispatchers.Default) {
            // A new formatter reads the clock when called. For example, playing at 10000 ms,
            // updated 2000 ms ago at speed 1.5, gives 13000; with a played duration of 73000, that
            // is -60 s, shown as a minus sign then 1 minute 0 seconds.
            RemainingTimeLabelFormatter(controller, value).format()
        }
        downstream.emit(mapped)
    }
}
