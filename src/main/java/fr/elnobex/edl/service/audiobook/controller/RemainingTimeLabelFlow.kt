/*
 * Turns playback states into remaining-time labels, one label per state; each collect runs the
 * source again through a new mapper.
 */
package fr.elnobex.edl.service.audiobook.controller

import android.support.v4.media.session.PlaybackStateCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RemainingTimeLabelFlow(
    private val source: Flow<PlaybackStateCompat>,
    private val controller: AudioBookPlayerControllerImpl,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(RemainingTimeLabelMapper(collector, controller))
    }
}
