/*
 * Pairs one audio book with every chapter whose audio_book_id equals its id.
 */
package fr.elnobex.edl.data.database.entity

import androidx.room.Embedded
import androidx.room.Relation

data class AudioBookWithChapter(
    @Embedded val audioBook: AudioBookEntity,
    @Relation(parentColumn = "id", entityColumn = "audio_book_id")
    val chapters: List<ChapterEntity>,
)
