/*
 * Loads news items page by page for the Paging library from NewsApi, using 1-based page numbers as
 * keys. Each load posts a LoadingEvent, fetches the page on the IO dispatcher, turns the
 * response's pagination metadata into neighbouring keys and then posts a SuccessEvent or
 * ErrorEvent on the main dispatcher.
 */
package fr.elnobex.edl.data.networking.pagination.news

import androidx.paging.PagingSource
import androidx.paging.PagingState
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.NoContentException
import fr.elnobex.edl.data.model.news.item.NewsItem
import fr.elnobex.edl.data.networking.api.NewsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewsListDataSource(
  private val api: NewsApi,
  val eventManager: EventManager
) :
  PagingSource<Int, NewsItem>() {

  /**
   * Refreshes from the page before the one nearest the anchor; a null result (no anchor, or that
   * page is page 1) makes load fall back to page 1.
   */
  override fun getRefreshKey(state: PagingState<Int, NewsItem>): Int? {
    return state.anchorPosition?.let { anchorPosition ->
      state.closestPageToPosition(anchorPosition)?.prevKey
    }
  }

  override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NewsItem> {
    eventManager.postEvent(LoadingEvent())
    return withContext(Dispatchers.IO) {
      try {
        val response = api.getAllNewsListInitial(params.key ?: 1)
        // A 204 is turned into a NoContentException, so an empty answer ends as LoadResult.Error
        // and an ErrorEvent rather than an empty page.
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
        withContext(Dispatchers.Main) {
          eventManager.postEvent(ErrorEvent(exception = exception))
        }

        return@withContext LoadResult.Error(exception)
      }
    }
  }
}
