/*
 * Exposes reading-list suggestions as paged LiveData, plus single reading-list and bookstore
 * lookups. getReadingLists sets the bookstore and location on the injected data source, then wraps
 * it in a Pager whose stream is cached in the view model scope. The two lookups each start a
 * liveData block that calls the repository and emits one value.
 */
package fr.elnobex.edl.app.viewmodel

import android.location.Location

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData

import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes
import fr.elnobex.edl.data.model.store.StoreSharedType
import fr.elnobex.edl.data.networking.pagination.suggestion.readinglist.ReadingListDataSource
import fr.elnobex.edl.data.repository.SuggestionRepository

class SuggestionViewModel(
    private val dataSourceFactory: ReadingListDataSource,
    private val repository: SuggestionRepository
) : ViewModel() {

    fun getReadingLists(
        bookstore: AddressSharedType.AddressRemote?,
        location: Location?
    ): LiveData<PagingData<ReadingListSharedTypes.FullReadingList>> {
        // The Pager factory below hands back this same instance, so location and bookstore must be
        // set here, before paging starts.
        dataSourceFactory.also {
            it.location = location
            it.bookstore = bookstore
        }

        // Initial load equals pageSize, so the first request fetches 15 items instead of the
        // Paging default of three pages; a prefetch distance of 1 requests the next page only once
        // access comes within one item of the loaded edge.
        val pagingConfig = PagingConfig(
            pageSize = 15,
            prefetchDistance = 1,
            enablePlaceholders = true,
            initialLoadSize = 15
        )

        // cachedIn keeps loaded pages in viewModelScope, so new observers of the returned LiveData
        // reuse them instead of reloading; a fresh Pager is built on each call.
        return Pager(pagingConfig) {
            dataSourceFactory
        }.liveData.cachedIn(viewModelScope)
    }

    /**
     * The block runs once the LiveData gains an active observer and emits a single value, which
     * may be null; each call returns a new LiveData and so makes its own repository request.
     */
    fun getReadingListByID(readingListID: Int): LiveData<ReadingListSharedTypes.FullReadingList?> = liveData {
        val readingList = repository.getReadingListByID(readingListID)
        emit(readingList)
    }

    /**
     * Same pattern as getReadingListByID, emitting the bookstore for the given ID or null.
     */
    fun getBookStore(id: Int): LiveData<StoreSharedType.StoreRemote?> = liveData {
        val bookStore = repository.getBookStore(id)
        emit(bookStore)
    }
}
