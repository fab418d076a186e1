/*
 * Turns each media-session playback state into a play-time label that the controller computes;
 * every collect subscribes to the source again through a new mapper.
 */
package fr.elnobex.edl.service.audiobook.controller

import android.support.v4.media.session.PlaybackStateCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlayTimeLabelFlow(
    private val source: Flow<PlaybackStateCompat>,
    private val controller: AudioBookPlayerControllerImpl,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(PlayTimeLabelMapper(collector, controller))
    }
}
