/*
 * Pages one author's light product metadata from AuthorApi for the Paging library, with the same
 * flow as the news source. The author comes from the mutable authorID field, not from the page
 * key, so it must be set before the first load. Each load posts a LoadingEvent, fetches on the IO
 * dispatcher and posts a SuccessEvent or ErrorEvent on the main dispatcher.
 */
package fr.elnobex.edl.data.networking.pagination.product.author

import androidx.paging.PagingSource
import androidx.paging.PagingState
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.NoContentException
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.networking.api.AuthorApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuthorProductMetaDataSource(
  private val api: AuthorApi,
  val eventManager: EventManager
) :
  PagingSource<Int, ProductMetadataSharedType.LightProductMetaData>() {

  /**
   * The value -1 is sent to the API unchanged if it is never set, and load reads it at call time,
   * so a change affects only later loads.
   */
  var authorID: Int = -1

  override fun getRefreshKey(state: PagingState<Int, ProductMetadataSharedType.LightProductMetaData>): Int? {
    return state.anchorPosition?.let { anchorPosition ->
      state.closestPageToPosition(anchorPosition)?.prevKey
    }
  }

  override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductMetadataSharedType.LightProductMetaData> {
    eventManager.postEvent(LoadingEvent())
    return withContext(Dispatchers.IO) {
      try {
        // The key is null on the first load and on a refresh with a null refresh key, so both
        // request page 1.
        val response = api.getAuthorsProductMetasInitial(authorID, params.key ?: 1)
        if (response.code() == 204) {
          throw NoContentException()
        } else if (response.isSuccessful.not()) {
          throw IllegalStateException("Response is not a success")
        }

        val body = response.body() ?: throw IllegalStateException("Body is null")
        val data = body.data
        val meta = body.meta ?: throw IllegalStateException("`meta` in body is null")

        return@withContext LoadResult.Page(
          data = data,
          prevKey = if (meta.pagination.currentPage == 1) null else meta.pagination.currentPage - 1,
          nextKey = if (meta.pagination.currentPage == meta.pagination.totalPages) null else meta.pagination.currentPage + 1
        ).also {
          withContext(Dispatchers.Main) {
            eventManager.postEvent(SuccessEvent())
          }
        }

      } catch (exception: Exception) {
        // The ErrorEvent is posted before the Error result goes back to Paging, and the failure
        // covers both the exceptions thrown above and any from the API call.
        withContext(Dispatchers.Main) {
          eventManager.postEvent(ErrorEvent(exception = exception))
        }

        return@withContext LoadResult.Error(exception)
      }
    }
  }
}
