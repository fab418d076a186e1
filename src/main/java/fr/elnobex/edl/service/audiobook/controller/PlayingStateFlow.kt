/*
 * Derives a playing or not-playing boolean stream from playback states; each collect subscribes to
 * the source through a new mapper.
 */
package fr.elnobex.edl.service.audiobook.controller

import android.support.v4.media.session.PlaybackStateCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlayingStateFlow(
    private val source: Flow<PlaybackStateCompat>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(PlayingStateMapper(collector))
    }
}
