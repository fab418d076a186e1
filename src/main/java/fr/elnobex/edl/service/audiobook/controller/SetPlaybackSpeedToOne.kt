/*
 * Resets the current playback speed to 1 by emitting it to the speed stream.
 */
package fr.elnobex.edl.service.audiobook.controller

internal suspend fun AudioBookPlayerControllerImpl.setPlaybackSpeedToOne() {
    _currentPlaybackSpeed.emit(1)
}
