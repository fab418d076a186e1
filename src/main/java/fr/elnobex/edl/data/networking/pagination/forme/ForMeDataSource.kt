/*
 * Loads the personalised story list for one profile page by page for the Android Paging library.
 * Each load posts a LoadingEvent and then fetches the page on the IO dispatcher. It checks the
 * response and builds the previous and next page keys from the pagination metadata. Success and
 * failure each post an event on the main dispatcher. Any failure becomes a LoadResult.Error rather
 * than being thrown. Set profileId before paging starts.
 */
package fr.elnobex.edl.data.networking.pagination.forme

import androidx.paging.PagingSource
import androidx.paging.PagingState
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.NoContentException
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.networking.api.StoriesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection

class ForMeDataSource(private val api: StoriesApi, val eventManager: EventManager) : PagingSource<Int, ProductMetadataSharedType.LightProductMetaData>() {

    /**
     * Receives the pagination total after each successful response, before the page is returned.
     */
    var isResultEmpty: ((Int) -> Unit)? = null
    /**
     * Sent as childId on every request; the -1 default is sent if it is never set.
     */
    var profileId: Int = -1

    /**
     * Returns the prevKey of the page nearest the anchor, so a refresh reloads from the page
     * before it. It returns null when there is no anchor or when that page is the first, and load
     * then starts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ProductMetadataSharedType.LightProductMetaData>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductMetadataSharedType.LightProductMetaData> {
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            try {
                val page = params.key ?: 1
                val response = api.getStoriesForMe(childId = profileId, page = page)
                // A 204 is thrown so it reaches the catch, which returns an error and posts
                // an ErrorEvent.
                if (response.code() == HttpURLConnection.HTTP_NO_CONTENT)
                    throw NoContentException()
                if (!response.isSuccessful) throw IllegalStateException("Response is not a success")
                val body = response.body() ?: throw IllegalStateException("Body is null")
                val (data, pagination) = body.let { b -> b.data to (b.meta ?: throw IllegalStateException("`meta` in body is null")) }
                // Despite the names, lastPage holds currentPage and hasMore holds totalPages; the
                // total is dropped here.
                val (_, lastPage, hasMore) = pagination.pagination.let { m -> Triple(m.total, m.currentPage, m.totalPages) }
                isResultEmpty?.invoke(pagination.pagination.total)
                // For page 3 of 5, prevKey is 2 and nextKey is 4. For page 5 of 5, nextKey is
                // null, which ends paging.
                return@withContext LoadResult.Page(
                    data = data,
                    prevKey = if (lastPage == 1) null else lastPage - 1,
                    nextKey = if (lastPage == hasMore) null else lastPage + 1
                ).also {
                    withContext(Dispatchers.Main) {
                        eventManager.postEvent(SuccessEvent())
                    }
                }
            } catch (e: Exception) {
                // Catches every exception, including a 204, a missing body, a missing meta and
                // network errors.
                return@withContext LoadResult.Error<Int, ProductMetadataSharedType.LightProductMetaData>(e).also {
                    withContext(Dispatchers.Main) {
                        eventManager.postEvent(ErrorEvent(exception = e))
                    }
                }
            }
        }
    }
}
