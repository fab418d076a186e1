/*
 * Reads and writes audio books in the audio_book table and their chapters in the chapter table,
 * linked by audio_book_id. Inserts replace rows sharing a primary key. Reads come either as Flow
 * or LiveData, which emit again when the tables change, or as blocking calls that must run off the
 * main thread. A book is removed through deleteAudioBookWithChapter, which clears both tables in
 * one transaction. The progress queries sort books into not started, started and finished by
 * comparing progress with duration.
 */
package fr.elnobex.edl.data.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import fr.elnobex.edl.data.database.entity.AudioBookEntity
import fr.elnobex.edl.data.database.entity.AudioBookWithChapter
import fr.elnobex.edl.data.database.entity.ChapterEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class AudioBookDao {

    /**
     * REPLACE overwrites the whole row with the same id, progress included; the book's chapters
     * live in another table and are not touched.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAudioBook(audioBook: AudioBookEntity)

    /**
     * Chapter ids are generated, so a chapter passed with id 0 gets a fresh id and is added as a
     * new row rather than replacing an existing one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertChapter(vararg chapter: ChapterEntity)

    /**
     * Transaction makes the book row and its related chapter rows load in one consistent read.
     */
    @Transaction
    @Query("SELECT * from audio_book where id = :id")
    abstract fun getAudioBookWithChapter(id: Int): Flow<AudioBookWithChapter>

    @Query("SELECT * from audio_book")
    abstract fun getAllAudioBook(): Flow<List<AudioBookWithChapter>>

    @Query("DELETE FROM chapter WHERE audio_book_id = :id")
    protected abstract fun deleteChapterFromAudioBookID(id: Int)

    @Query("DELETE FROM audio_book WHERE id = :id")
    protected abstract fun deleteAudioBook(id: Int)

    /**
     * Chapters go first, then the book; because the method is open and marked Transaction, Room
     * runs both deletes in one transaction, so a failure leaves both tables as they were.
     */
    @Transaction
    open fun deleteAudioBookWithChapter(id: Int) {
        deleteChapterFromAudioBookID(id)
        deleteAudioBook(id)
    }


    /**
     * A book with progress 0 and duration 0 matches this query and the finished query too.
     */
    @Transaction
    @Query("SELECT * from audio_book where progress = 0")
    abstract fun getNotStartedAudioBooks(): Flow<List<AudioBookWithChapter>>

    /**
     * For example, progress 300 with duration 1200 is started, 1200 with 1200 is finished, and a
     * progress above duration appears in none of the three lists.
     */
    @Transaction
    @Query("SELECT * from audio_book where progress != 0 and progress < duration")
    abstract fun getStartedAudioBooks(): Flow<List<AudioBookWithChapter>>

    @Transaction
    @Query("SELECT * from audio_book where progress = duration")
    abstract fun getFinishedAudioBooks(): Flow<List<AudioBookWithChapter>>

    @Query("SELECT * from audio_book where id = :id")
    abstract fun getAudioBookByIdBlocking(id: Int): AudioBookEntity

    @Query("SELECT * from audio_book where id = :id")
    abstract fun getAudioBookById(id: Int): LiveData<AudioBookEntity>

    /**
     * Emits null while no audio_book row has this id.
     */
    @Query("SELECT * from audio_book where id = :id")
    abstract fun getAudioBookWithChapterById(id: Int): LiveData<AudioBookWithChapter?>

    @Query("SELECT * from audio_book where id = :id")
    abstract fun getAudioBookWithChapterByIdBlocking(id: Int): AudioBookWithChapter

    @Query("Select * FROM chapter WHERE audio_book_id = :audioBookId")
    abstract fun getAudioBookChapters(audioBookId: Int): Flow<List<ChapterEntity>>

    /**
     * The book's own media id ("audio_book_<id>"), the parent its chapters are browsed under.
     */
    @Query("Select media_id FROM audio_book WHERE id = :audioBookId")
    abstract fun getAudioBookMediaId(audioBookId: Int): String

    /**
     * True as soon as an audio_book row with this id exists, whatever its progress or paths.
     */
    @Query("Select exists (Select 1 from audio_book WHERE id = :id)")
    abstract fun isAudioBookDownloaded(id: Int): Flow<Boolean>

    @Query("Select exists (Select 1 from audio_book WHERE id = :id)")
    abstract fun existAudioBookFromId(id: Int): Flow<Boolean>

    /**
     * Matches the row by primary key; when no row has that id, nothing changes.
     */
    @Update
    abstract fun updateAudioBook(audioBook: AudioBookEntity)

    @Update
    abstract fun updateChapter(chapter: ChapterEntity)
}
