/*
 * Stores each received playback state on the controller and overwrites the previous one, so the
 * controller keeps only the latest state; nothing is passed downstream.
 */
package fr.elnobex.edl.service.audiobook.controller

import android.support.v4.media.session.PlaybackStateCompat
import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackStateCollector(
    private val controller: AudioBookPlayerControllerImpl,
) : FlowCollector<PlaybackStateCompat> {
    override suspend fun emit(value: PlaybackStateCompat) {
        controller._currentPlaybackState = value
    }
}
