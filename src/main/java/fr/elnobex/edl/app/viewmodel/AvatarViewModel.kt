/*
 * Exposes avatar data from the repository as LiveData and runs writes on the view model's
 * coroutine scope. A profile ID given to searchActiveProfileID drives activeAvatar through
 * switchMap and is kept for saveImageLocalForProfile, which does nothing until an ID has been set.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import fr.elnobex.edl.data.model.image.ImageLocal
import fr.elnobex.edl.data.repository.AvatarRepository
import kotlinx.coroutines.launch

class AvatarViewModel(private val repository: AvatarRepository) : ViewModel() {

    private val _activeProfile = MutableLiveData<Int>()

    @Volatile
    private var latestProfileID: Int? = null

    fun searchActiveProfileID(profileID: Int?) {
        if (profileID != null) {
            // postValue applies on the main thread later, so the ID is also kept here
            // for a save issued right after this call.
            latestProfileID = profileID
            _activeProfile.postValue(profileID)
        }
    }


    val allAvatar = liveData() {
        // Emits one value when first observed, unlike the emitSource blocks below.
        emit(repository.getAllAvatarImage())
    }

    val activeAvatar = _activeProfile.switchMap {
        liveData {
            val r = repository.getAvatarForProfile(it)
            emitSource(r)
        }
    }

    val allAssociatedAvatar = liveData {
        val r = repository.getAllAssociatedAvatar()
        emitSource(r)
    }

    fun saveImageLocalForProfile(imageLocal: ImageLocal) {
        viewModelScope.launch {
            val profileID = latestProfileID
            // With no ID set yet, the image is dropped without saving.
            if (profileID == null) return@launch
            repository.saveAvatarForProfile(profileID, imageLocal)
        }
    }

    /**
     * Builds a new LiveData on each call, independent of the active profile.
     */
    fun getAvatarByID(profileID: Int) = liveData {
        emitSource(repository.getAvatarForProfile(profileID))
    }

    fun clearAll() {
        viewModelScope.launch {
            repository.clearDatabase()
        }
    }
}
