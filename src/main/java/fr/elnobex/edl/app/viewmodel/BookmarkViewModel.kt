/*
 * Wraps the bookmark repository so that each call runs in the view model's coroutine scope and
 * hands its result to a callback instead of returning it. Adding a bookmark reads the book's
 * bookmarks first and writes in a second coroutine, so the check and the insert are separate
 * steps.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.elnobex.edl.data.model.bookmark.Bookmark
import fr.elnobex.edl.data.repository.BookmarkRepository
import kotlinx.coroutines.launch
import org.readium.r2.shared.publication.Link

class BookmarkViewModel(internal val repository: BookmarkRepository) : ViewModel() {
    fun getAll(block: (List<Bookmark>) -> Unit) {
        viewModelScope.launch {
            block(repository.getAllBookmark())
        }
    }

    fun getBookmarkFromBook(book: String, block: (List<Bookmark>) -> Unit) {
        viewModelScope.launch {
            block(repository.getBookmarkFromBook(book))
        }
    }

    // Adds the bookmark only if none exists yet with the same progression and chapter
    fun addBookmark(resourceIndex: Long, resource: Link, chapter: String, title: String, progression: Double) {
        getBookmarkFromBook(title,  {
            // Progression is compared by exact Double equality, so 0.5 and 0.50001 count as
            // different positions; the title argument serves as the book key for the lookup.
            val bookmark = it.firstOrNull { it.progression == progression && it.resourceChapter == chapter };
            if (bookmark == null) {
                viewModelScope.launch {
                    repository.addBookmark(resourceIndex, resource, chapter, title, progression)
                }
            }
        })
    }
}
