/*
 * Applies the result of a playback-speed request. Code 1 publishes the bundled speed to the
 * controller's speed flow. Every other code leaves the speed unchanged.
 */
package fr.elnobex.edl.service.audiobook.controller

import android.os.Bundle

internal class PlaybackSpeedResultHandler(
    private val resultCode: Int,
    private val resultData: Bundle?,
    private val controller: AudioBookPlayerControllerImpl,
) {
    suspend fun handle() {
        when (this.resultCode) {
            -1 -> {
                this.resultData?.getString("arg_error_message")
            }

            1 -> {
                // With a null bundle, nothing is emitted.
                this.resultData?.getInt("arg_playback_speed_result")?.also {
                    controller._currentPlaybackSpeed.emit(it)
                }
            }
        }
    }
}
