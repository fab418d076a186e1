/*
 * Loads pages of light theme-and-subtheme items from the theme API for the Paging library and
 * reports loading, success and error through the event manager. The load method requests a page
 * number, rejects empty or failed responses, and sets the neighbour page keys from the response's
 * pagination meta. Any failure becomes an error result, after an error event is posted on the main
 * thread.
 */
package fr.elnobex.edl.data.networking.pagination.theme

import androidx.paging.PagingSource
import androidx.paging.PagingState

import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.NoContentException
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import fr.elnobex.edl.data.networking.api.ThemeApi

import java.net.HttpURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThemeAndSubThemeDataSource(
    private val api: ThemeApi,
    val eventManager: EventManager
): PagingSource<Int, ThemeSharedType.LightThemeAndSubTheme>() {

    /**
     * Takes the page closest to the anchor and returns its previous key, so a refresh starts one
     * page before it; with no anchor it returns null.
     */
    override fun getRefreshKey(
        state: PagingState<Int, ThemeSharedType.LightThemeAndSubTheme>,
    ): Int? = state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ThemeSharedType.LightThemeAndSubTheme> {
        eventManager.postEvent(LoadingEvent())
        return  withContext(Dispatchers.IO){
            try {
                // The first load has no key, so it asks for page 1.
                val nextPage = params.key ?: 1
                val response = api.getAllThemeAndSubThemeInitial(
                    nextPage
                )
                // A 204 is treated as a failure and ends as an error result, not as an empty page.
                if (response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                    throw NoContentException()
                }
                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success")
                }
                var page: LoadResult.Page<Int, ThemeSharedType.LightThemeAndSubTheme>? = null
                response.body()?.let { responseStructure: ResponseStructure<List<ThemeSharedType.LightThemeAndSubTheme>> ->
                    responseStructure.meta?.let { paginatedMeta: ResponseStructure.Meta ->
                        val stateData: List<ThemeSharedType.LightThemeAndSubTheme> =
                            responseStructure.data
                        val body: ResponseStructure.Meta = paginatedMeta

                        // With currentPage 1 of 3, prev is null and next is 2; with 3 of 3, next
                        // is null, which ends appending.
                        page = LoadResult.Page(
                            stateData,
                            if (body.pagination.currentPage == 1) null else body.pagination.currentPage - 1,
                            if (body.pagination.currentPage == body.pagination.totalPages) null else body.pagination.currentPage + 1
                        )

                    } ?: throw IllegalStateException("`meta` in body is null")
                }?: throw IllegalStateException("Body is null")
                withContext(Dispatchers.Main) {
                    eventManager.postEvent(SuccessEvent())
                }
                // A null body or meta has already thrown by here, so page is set.
                page!!
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    eventManager.postEvent(ErrorEvent(exception = exception))
                }
                LoadResult.Error(exception)
            }
        }
    }
}
