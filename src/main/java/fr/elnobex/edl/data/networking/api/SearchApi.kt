/*
 * Retrofit declarations for the search screen: one GET for filter themes and formats, and POST
 * calls to the search endpoint with a caller-built JsonObject body. Results come back as
 * ResultItemRemote lists wrapped in ResponseStructure.
 */
package fr.elnobex.edl.data.networking.api

import com.google.gson.JsonObject
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.filter.FilterSharedType
import fr.elnobex.edl.data.model.search.ResultSharedType
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface SearchApi {

    @GET(GET_FILTERS_THEME_AND_FORMATS_URL)
    suspend fun getFilters(
    ): Response<FilterSharedType.FiltersAndFormats>

    /**
     * The url string replaces the relative path, so the caller chooses the full target, query
     * included.
     */
    @POST
    suspend fun searchAll(
        @Url url: String,
        @Body body: JsonObject
    ): Response<ResponseStructure<List<ResultSharedType.ResultItemRemote>>>

    @POST(POST_SEARCH_INITIAL_URL)
    suspend fun searchAllInitial(
        @Body body: JsonObject,
        @Query("page") page: Int = 1
    ): Response<ResponseStructure<List<ResultSharedType.ResultItemRemote>>>

    /**
     * Same path as searchAllInitial but with no page query, so only the body shapes the request.
     */
    @POST(POST_SEARCH_INITIAL_URL)
    suspend fun searchProductWithTheme(
        @Body body: JsonObject
    ): Response<ResponseStructure<List<ResultSharedType.ResultItemRemote>>>

    companion object {
        const val POST_SEARCH_INITIAL_URL = "v1/search"
        const val GET_FILTERS_THEME_AND_FORMATS_URL = "v1/filters"
    }
}
