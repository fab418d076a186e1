/*
 * Marks the controller as disconnected by emitting false to its connection stream.
 */
package fr.elnobex.edl.service.audiobook.controller

internal suspend fun AudioBookPlayerControllerImpl.setDisconnected() = _isConnected.emit(false)
