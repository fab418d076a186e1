/*
 * Holds a tree of media metadata for a media browser and tracks whether that tree has finished
 * loading. Subclasses fill treeModel in load and move state forward. Callers pass blocks to
 * whenReady; while loading is pending the blocks wait in a list, and they run once state reaches
 * INITIALIZED or ERROR.
 */
package fr.elnobex.edl.service.audiobook.source

import android.support.v4.media.MediaMetadataCompat
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

abstract class AbstractSource<T> : KoinComponent {

  /**
   * State values are plain Int constants, so state can hold any Int and the when branches only
   * match these four.
   */
  @Retention(AnnotationRetention.SOURCE)
  protected annotation class State {
    companion object {
      const val CREATED = 1
      const val ERROR = 4
      const val INITIALIZED = 3
      const val INITIALIZING = 2
    }
  }

  private val onReadyCallbacks: MutableList<(Boolean) -> Unit> = mutableListOf()

  /**
   * Callbacks run and the list is cleared under the same lock whenReady takes, so a block cannot
   * be queued after the flush and then left waiting.
   */
  protected var state: Int = State.CREATED
    set(value) {
      when (value) {
        State.INITIALIZED, State.ERROR ->
          synchronized(onReadyCallbacks) {
            field = value
            onReadyCallbacks.forEach { it.invoke(state == State.INITIALIZED) }
            onReadyCallbacks.clear()
          }
        else -> field = value
      }
    }

  protected var treeModel: Node = Node.root()

  companion object {
    const val METADATA_KEY_FLAG = "edl.source.FLAG"
    // These values equal MediaBrowserCompat.MediaItem's FLAG_BROWSABLE (1) and FLAG_PLAYABLE (2),
    // so they can be passed to MediaItem unchanged.
    const val FLAG_BROWSABLE = 0b0001L // 1
    const val FLAG_PLAYABLE = 0b0010L // 1 shl 1
  }

  /**
   * Returns false when the block was queued for later, or true when it ran at once with true for
   * INITIALIZED and false for ERROR.
   */
  fun whenReady(block: (Boolean) -> Unit): Boolean =
    synchronized(onReadyCallbacks) {
      when (state) {
        State.CREATED, State.INITIALIZING -> {
          onReadyCallbacks += block
          false
        }
        else -> {
          block.invoke(state == State.INITIALIZED)
          true
        }
      }
    }

  /**
   * Queues the blocks given to whenReady until the next load ends, e.g. while a newly chosen book
   * is read from the database.
   */
  fun markLoading() {
    state = State.INITIALIZING
  }

  /**
   * Only the root's direct children are searched, so mediaId must be a top-level key; any other id
   * makes Node.get throw.
   */
  fun get(mediaId: String): List<MediaMetadataCompat> {
    return treeModel.get(mediaId).children.mapNotNull { it.value }
  }

  abstract suspend fun load(audioBookWithChapter: T)
  abstract suspend fun load(data: List<T>)

  /**
   * Keys repeat the media id of value, and the root alone has a null value.
   */
  data class Node(val key: String, val value: MediaMetadataCompat?) {
    private val _children: MutableList<Node> = mutableListOf()
    val children: List<Node> = _children
    private var parent: Node? = null

    companion object {
      internal const val ROOT_KEY = "/"
      fun root(): Node = Node(ROOT_KEY, null)
    }

    fun addChild(node: Node) {
      _children += node
      node.parent = this
    }

    override fun toString(): String =
      "Node(key='$key', value=${value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)}, children=$_children)"

    // Returns the first direct child with this key and throws NoSuchElementException if none has
    // it.
    fun get(key: String): Node {
      return children.first { it.key == key }
    }
  }
}
