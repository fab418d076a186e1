/*
 * Publishes and caches new metadata, using the nothing-played constant for null, and caches its
 * duration for progress; null metadata gives duration 0.
 */
package fr.elnobex.edl.service.audiobook.controller

import android.support.v4.media.MediaMetadataCompat

internal suspend fun AudioBookPlayerControllerImpl.updatePlayedMetadata(metadata: MediaMetadataCompat?) {
    _playedMetaData.emit(metadata ?: AudioBookPlayerController.NOTHING_CURRENTLY_PLAYED)

    _currentPlayedMetadata = metadata ?: AudioBookPlayerController.NOTHING_CURRENTLY_PLAYED

    _currentlyPlayedDuration = metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0L
}
