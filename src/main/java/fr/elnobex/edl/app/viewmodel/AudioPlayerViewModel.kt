/*
 * Adapts an audiobook player controller for the UI by turning its flows into LiveData tied to
 * viewModelScope and passing UI actions straight to it. The controller is prepared once when the
 * ViewModel is created, before an audiobook is picked through prepareAudioBook. The play state
 * also sets which icon and label the media button shows.
 */
package fr.elnobex.edl.app.viewmodel

import android.support.v4.media.MediaMetadataCompat
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import fr.elnobex.edl.R
import fr.elnobex.edl.service.audiobook.controller.AudioBookPlayerController

class AudioPlayerViewModel(private val playerController: AudioBookPlayerController) : ViewModel() {

    /**
     * asLiveData collects each flow only while the LiveData has active observers.
     */
    val currentlyPlayed: LiveData<MediaMetadataCompat> =
        playerController.currentlyPlayed.asLiveData(viewModelScope.coroutineContext)
    val playTimeLabel: LiveData<String> =
        playerController.playTimeLabel.asLiveData(viewModelScope.coroutineContext)
    val remainingTimeLabel: LiveData<String> =
        playerController.remainingTimeLabel.asLiveData(viewModelScope.coroutineContext)
    val progressPercent: LiveData<Float> =
        playerController.progressAsPercent.asLiveData(viewModelScope.coroutineContext)
    private val isReading: LiveData<Boolean> =
        playerController.isReading.asLiveData(viewModelScope.coroutineContext)

    //LiveData
    val mediaButtonIconDrawableRes: LiveData<Int> = isReading.map {
        // While playing, the button offers pause, otherwise play; mediaStringRes follows the same
        // rule.
        if (it) R.drawable.ic_pause
        else R.drawable.ic_play
    }
    val mediaStringRes: LiveData<Int> = isReading.map {
        if (it) R.string.audio_player_pause
        else R.string.audio_player_play
    }

    init {
        playerController.prepare()
    }

    /**
     * Pairs a string resource id with the click handler a playback speed button should take.
     */
    inner class PlaybackSpeedButtonState (
        val text: Int,
        val newOnClick: (View) -> Unit
    )

    override fun onCleared() {
        super.onCleared()
    }

    fun prepareAudioBook(audioBookId: Int) {
        playerController.prepareAudioBook(audioBookId)
    }

    /**
     * Overload that picks the audiobook by its media id string instead of its numeric id.
     */
    fun prepareAudioBook(mediaID: String) {
        playerController.prepareAudioBook(mediaID)
    }

    fun playOrPause() {
        playerController.playOrPause()
    }

    fun seekTo(value: Float) {
        playerController.seekTo(value)
    }

    fun resume() {
        playerController.resume()
    }

}
