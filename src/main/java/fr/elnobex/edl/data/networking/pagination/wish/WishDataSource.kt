/*
 * Loads a profile's wish list page by page for Paging 3 and reports progress through the event
 * manager. Each load posts a loading event, fetches the requested page on the IO dispatcher, and
 * turns the response's pagination metadata into previous and next page keys. A failed load becomes
 * an error result with a matching error event. `profileId` must be set before the first load.
 */
package fr.elnobex.edl.data.networking.pagination.wish

import androidx.paging.PagingSource
import androidx.paging.PagingState
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.NoContentException
import fr.elnobex.edl.data.model.wish.WishSharedType.Wish.ProductMetadataWish
import fr.elnobex.edl.data.networking.api.ProfileApi
import java.net.HttpURLConnection
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WishDataSource(
    private val api: ProfileApi,
    val eventManager: EventManager,
) : PagingSource<Int, ProductMetadataWish>() {

    /**
     * Reading this before it is assigned throws IllegalStateException, because of the notNull
     * delegate.
     */
    var profileId by Delegates.notNull<Int>()
    /**
     * Receives `pagination.total` after every successful page, if set.
     */
    var countListener: ((Int) -> Unit)? = null

    /**
     * Refresh restarts from the page before the one nearest the anchor. The result is null when
     * there is no anchor or that page is the first.
     */
    override fun getRefreshKey(state: PagingState<Int, ProductMetadataWish>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductMetadataWish> {
        // Posted on the caller's context, while the success and error events are switched to Main.
        eventManager.postEvent(LoadingEvent())

        return withContext(Dispatchers.IO) {
            try {
                // A null key means the initial load, so page 1 is requested.
                val translationsResponse = api.getUserWishListInitial(
                    profileId,
                    params.key ?: 1,
                )

                // A 204 counts as successful, so it is checked first; the thrown
                // NoContentException reaches the catch and ends as a load error.
                if (translationsResponse.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    throw NoContentException()
                }

                if (translationsResponse.isSuccessful) {
                    val translations = translationsResponse.body() ?: throw IllegalStateException("Body is null")
                    val data = translations.data
                    val meta = translations.meta ?: throw IllegalStateException("`meta` in body is null")
                    val pagination = meta.pagination

                    countListener?.invoke(pagination.total)

                    // Example: `currentPage` 3 of 5 gives prevKey 2 and nextKey 4, while page 1 of
                    // 1 gives null for both, ending paging both ways.
                    LoadResult.Page(
                        data = data,
                        prevKey = if (pagination.currentPage == 1) null else pagination.currentPage - 1,
                        nextKey = if (pagination.currentPage == pagination.totalPages) null else pagination.currentPage + 1
                    ).also {
                        withContext(Dispatchers.Main) {
                            eventManager.postEvent(SuccessEvent())
                        }
                    }
                } else {
                    throw IllegalStateException("Response is not a success")
                }
            } catch (exception: Exception) {
                // Catches the 204 case, a null body or meta, a non-success status and any network
                // exception.
                LoadResult.Error<Int, ProductMetadataWish>(exception).also {
                    withContext(Dispatchers.Main) {
                        eventManager.postEvent(ErrorEvent(exception = exception))
                    }
                }
            }
        }
    }
}
