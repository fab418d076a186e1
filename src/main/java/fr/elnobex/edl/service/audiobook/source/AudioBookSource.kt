/*
 * Turns audiobooks and their chapters into a two-level metadata tree for AbstractSource. Each book
 * becomes a browsable node under the root, with one playable child per chapter. Both load
 * overloads build nodes the same way under a lock on treeModel. They set state to INITIALIZING
 * first and to INITIALIZED or ERROR at the end, which releases any blocks queued by whenReady.
 */
package fr.elnobex.edl.service.audiobook.source

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import fr.elnobex.edl.data.database.entity.AudioBookEntity
import fr.elnobex.edl.data.database.entity.AudioBookWithChapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudioBookSource : AbstractSource<AudioBookWithChapter>() {

  companion object {
    /**
     * The stored flag becomes the MediaItem flags, so books show as browsable folders and chapters
     * as playable items.
     */
    fun List<MediaMetadataCompat>.asMediaItems(): List<MediaBrowserCompat.MediaItem> {
      return this.map {
        MediaBrowserCompat.MediaItem(
          it.description, it.getLong(METADATA_KEY_FLAG).toInt()
        )
      }
    }

    /**
     * The duration key takes milliseconds, so a stored duration of 90 becomes 90000.
     */
    private fun toMediaMetadata(audioBook: AudioBookEntity): MediaMetadataCompat {
      return MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, audioBook.mediaId)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, audioBook.title)
        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, audioBook.authorFullName)
        .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, audioBook.authorFullName)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, audioBook.title)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, audioBook.coverPath?.toString())
        .putString(
          MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, audioBook.coverPath?.toString()
        )
        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, audioBook.duration * 1000L)
        .putLong(METADATA_KEY_FLAG, FLAG_BROWSABLE)
        .build()
    }

    /**
     * All chapters share the book's author, title and cover, and each one records its own order
     * along with the chapter count. For example, three chapters give NUM_TRACKS 3 on each item.
     */
    fun AudioBookWithChapter.toMediaMetadataList(): List<MediaMetadataCompat> {
      return chapters.mapNotNull {
        MediaMetadataCompat.Builder()
          .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, it.mediaId)
          .putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.title)
          .putString(
            MediaMetadataCompat.METADATA_KEY_ARTIST, audioBook.authorFullName
          )
          .putString(
            MediaMetadataCompat.METADATA_KEY_AUTHOR, audioBook.authorFullName
          )
          .putString(
            MediaMetadataCompat.METADATA_KEY_ALBUM, audioBook.title
          )
          .putString(
            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
            audioBook.coverPath?.toString()
          )
          .putString(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
            audioBook.coverPath?.toString()
          )
          .putString(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
            audioBook.title
          )
          .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, it.audioPath)
          .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, it.order.toLong())
          .putLong(
            MediaMetadataCompat.METADATA_KEY_NUM_TRACKS,
            chapters.size.toLong()
          )
          .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, it.duration * 1000L)
          .putLong(METADATA_KEY_FLAG, FLAG_PLAYABLE)
          .build()
      }
    }
  }

  /**
   * Nodes are added to the current tree and the tree is never reset, so each call adds its books
   * next to the ones already loaded.
   */
  override suspend fun load(data: List<AudioBookWithChapter>) {
    // The work runs on the Default dispatcher, and the lock keeps two loads from changing the tree
    // at the same time.
    withContext(Dispatchers.Default) {
      synchronized(treeModel) {
        // Setting INITIALIZING again makes whenReady queue new blocks until this load ends.
        state = State.INITIALIZING
        var error = false
        try {
          data.forEach { audioBookWithChapter ->
            val root = Node(
              audioBookWithChapter.audioBook.mediaId,
              toMediaMetadata(audioBookWithChapter.audioBook)
            )
            // Chapter nodes use their own media id as the key.
            audioBookWithChapter.toMediaMetadataList().forEach {
              root.addChild(Node(it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), it))
            }
            // A book is added to the tree only after all of its chapters are built. If one book
            // fails, books added before it stay in the tree.
            treeModel.addChild(root)
          }
        } catch (exception: Throwable) {
          error = true
        } finally {
          // This runs in finally, so state always leaves INITIALIZING and the queued callbacks are
          // always flushed.
          state = if (error) {
            State.ERROR
          } else {
            State.INITIALIZED
          }
        }
      }
    }
  }

  /**
   * Works the same way as the list overload for a single book, and also adds to the tree instead
   * of replacing it.
   */
  override suspend fun load(audioBookWithChapter: AudioBookWithChapter) {
    withContext(Dispatchers.Default) {
      synchronized(treeModel) {
        state = State.INITIALIZING
        var error = false
        try {
          val root = Node(
            audioBookWithChapter.audioBook.mediaId,
            toMediaMetadata(audioBookWithChapter.audioBook)
          )
          audioBookWithChapter.toMediaMetadataList().forEach {
            root.addChild(Node(it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID), it))
          }
          treeModel.addChild(root)
        } catch (exception: Throwable) {
          error = true
        } finally {
          state = if (error) {
            State.ERROR
          } else {
            State.INITIALIZED
          }
        }
      }
    }
  }
}
