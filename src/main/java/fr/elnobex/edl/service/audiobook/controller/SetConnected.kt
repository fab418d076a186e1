/*
 * Marks the controller as connected by emitting true to its connection stream.
 */
package fr.elnobex.edl.service.audiobook.controller

internal suspend fun AudioBookPlayerControllerImpl.setConnected() {
    _isConnected.emit(true)
}
