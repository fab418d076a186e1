/*
 * Implements the audio player repository over AudioBookDao, running the DAO flows on the IO
 * dispatcher and the media ID query on Default. requestAudioBook emits into a shared flow that
 * getCurrentAudioBookID exposes directly, so an ID reaches only collectors subscribed at the
 * moment it is emitted.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.database.dao.AudioBookDao
import fr.elnobex.edl.data.database.entity.AudioBookWithChapter
import fr.elnobex.edl.data.database.entity.ChapterEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class AudioPlayerRepositoryImpl(
    private val audioBookDao: AudioBookDao
) : AudioPlayerRepository {

    /**
     * Has no replay and no buffer, so emit suspends until every current subscriber takes the
     * value; with no subscribers the ID is dropped and no late collector ever sees it.
     */
    private val _currentAudioBookID: MutableSharedFlow<Int> = MutableSharedFlow()

    override fun getCurrentAudioBookID(): Flow<Int> {
        return _currentAudioBookID
    }

    override suspend fun getAudioBookMediaId(audioBookId: Int): String =
        withContext(Dispatchers.Default) {
            audioBookDao.getAudioBookMediaId(audioBookId)
        }

    /**
     * flowOn moves only the upstream DAO work to IO; values are still delivered in the collector's
     * own context.
     */
    override suspend fun getAllAudioBook(): Flow<List<AudioBookWithChapter>> {
        return audioBookDao.getAllAudioBook()
            .flowOn(Dispatchers.IO)
    }

    override suspend fun getAudioBookChapters(audioBookId: Int): Flow<List<ChapterEntity>> {
        return audioBookDao.getAudioBookChapters(audioBookId)
            .flowOn(Dispatchers.IO)
    }

    override suspend fun getAudioBookWithChapter(audioBookId: Int): Flow<AudioBookWithChapter> {
        return audioBookDao.getAudioBookWithChapter(audioBookId)
            .flowOn(Dispatchers.IO)
    }

    override suspend fun requestAudioBook(audioBookId: Int) {
        _currentAudioBookID.emit(audioBookId)
    }

}
