/*
 * Hands audiobook and chapter writes to the library repository and exposes one audiobook with its
 * chapters as LiveData. Writes run in viewModelScope, so they are cancelled when the ViewModel is
 * cleared.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import fr.elnobex.edl.data.database.entity.AudioBookEntity
import fr.elnobex.edl.data.database.entity.AudioBookWithChapter
import fr.elnobex.edl.data.database.entity.ChapterEntity
import fr.elnobex.edl.data.repository.LibraryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioBookViewModel(private val audioBookRepository: LibraryRepository): ViewModel() {

    fun addAudioBook(audioBookEntity: AudioBookEntity) {
        // Fire-and-forget: callers get no completion or error signal.
        viewModelScope.launch(Dispatchers.Default) {
            audioBookRepository.addAudioBook(audioBookEntity)
        }
    }
    
    fun addChapter(chapterEntity: ChapterEntity) {
        viewModelScope.launch(Dispatchers.Default) {
            audioBookRepository.addChapter(chapterEntity)
        }
    }

    fun getAudioBookWithChapter(audioBookID: Int): LiveData<AudioBookWithChapter?> {
        // Each call builds a new LiveData. The repository query runs when it is first observed,
        // and emitSource relays that query's updates.
        return liveData {
            val data = audioBookRepository.getAudioBookWithChapter(audioBookID)
            emitSource(data)
        }
    }

}
