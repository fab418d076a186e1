/*
 * Pages reading lists from the suggestion API for the Paging library, filtered by an optional
 * bookstore and location set on the source. Each load posts a loading event and fetches the
 * requested page on the IO dispatcher. The response's pagination metadata then becomes the
 * previous and next page keys. Success or failure is reported to the event manager on the main
 * thread, and exceptions thrown during the fetch become error results.
 */
package fr.elnobex.edl.data.networking.pagination.suggestion.readinglist

import android.location.Location

import androidx.paging.PagingSource
import androidx.paging.PagingState

import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.NoContentException
import fr.elnobex.edl.data.model.address.AddressSharedType.AddressRemote
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes.FullReadingList
import fr.elnobex.edl.data.networking.api.SuggestionApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadingListDataSource(private val api: SuggestionApi, val eventManager: EventManager) :
    PagingSource<Int, FullReadingList>() {

    /**
     * Both filters are read on every load, so a change takes effect on the next load; null sends
     * null arguments.
     */
    var location: Location? = null
    var bookstore: AddressRemote? = null

    /**
     * Refresh restarts from the page before the one nearest the anchor; a null key falls back to
     * page 1 in load.
     */
    override fun getRefreshKey(state: PagingState<Int, FullReadingList>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FullReadingList> {
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            try {
                // A null key marks the initial load, so page 1 is requested.
                val response = api.getAllReadingListInitial(
                    bookstore?.bookstoreId,
                    location?.latitude,
                    location?.longitude,
                    params.key ?: 1
                )
                // A 204 response is thrown here and turned into an error result by the catch
                // below.
                if (response.code() == 204) throw NoContentException()
                if (!response.isSuccessful) error("Response is not a success")
                val body = response.body() ?: error("Body is null")
                val list = body.data
                val meta = body.meta ?: error("`meta` in body is null")
                // Page 1 of 3 gives prevKey null and nextKey 2, while page 3 of 3 gives nextKey
                // null, which ends paging.
                val result =
                    PagingSource.LoadResult.Page(
                        list,
                        prevKey = if (meta.pagination.currentPage == 1) null else meta.pagination.currentPage - 1,
                        nextKey = if (meta.pagination.currentPage == meta.pagination.totalPages) null else meta.pagination.currentPage + 1
                    )
                withContext(Dispatchers.Main) { eventManager.postEvent(SuccessEvent()) }
                result
            } catch (t: Exception) {
                val result = PagingSource.LoadResult.Error<Int, FullReadingList>(t)
                withContext(Dispatchers.Main) { eventManager.postEvent(ErrorEvent(exception = t)) }
                result
            }
        }
    }
}
