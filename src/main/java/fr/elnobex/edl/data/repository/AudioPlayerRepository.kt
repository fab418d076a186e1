/*
 * Declares the audio player's data access: audiobook and chapter queries exposed as flows, a media
 * ID lookup, and a stream of requested audiobook IDs fed by requestAudioBook. newInstance returns
 * the implementation backed by AudioBookDao.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.database.dao.AudioBookDao
import fr.elnobex.edl.data.database.entity.AudioBookWithChapter
import fr.elnobex.edl.data.database.entity.ChapterEntity
import kotlinx.coroutines.flow.Flow

interface AudioPlayerRepository {

    fun getCurrentAudioBookID(): Flow<Int>

    suspend fun getAudioBookMediaId(audioBookId: Int): String

    suspend fun getAllAudioBook(): Flow<List<AudioBookWithChapter>>

    suspend fun getAudioBookChapters(audioBookId: Int): Flow<List<ChapterEntity>>

    suspend fun getAudioBookWithChapter(audioBookId: Int): Flow<AudioBookWithChapter>

    suspend fun requestAudioBook(audioBookId: Int)

    companion object {

        fun newInstance(audioBookDao: AudioBookDao): AudioPlayerRepository {
            return AudioPlayerRepositoryImpl(audioBookDao)
        }
    }
}
