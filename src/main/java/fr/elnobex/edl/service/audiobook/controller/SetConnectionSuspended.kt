/*
 * Reports a suspended connection exactly like a disconnection, by emitting false.
 */
package fr.elnobex.edl.service.audiobook.controller

internal suspend fun AudioBookPlayerControllerImpl.setConnectionSuspended() {
    _isConnected.emit(false)
}
