/*
 * Retrofit declarations for the stories suggested to one child profile, fetched first through a
 * fixed path and then through caller-supplied URLs.
 */
package fr.elnobex.edl.data.networking.api

import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import okhttp3.HttpUrl
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface StoriesApi {

    /**
     * The include and page defaults become query parameters, e.g. childId 3 gives
     * profiles/3/for_me/stories?include=authors&page=1.
     */
    @GET(GET_STORIES_FOR_ME)
    suspend fun getStoriesForMe(
        @Path("childId") childId: Int,
        @Query("include") include: String = "authors",
        @Query("page") page: Int = 1
    ): Response<ResponseStructure<List<ProductMetadataSharedType.LightProductMetaData>>>

    /**
     * Retrofit appends include to the given URL, after any query that URL already holds.
     */
    @GET
    suspend fun getStoriesForMeList(
        @Url url: HttpUrl,
        @Query("include") include: String = "authors"
    ): Response<ResponseStructure<List<ProductMetadataSharedType.LightProductMetaData>>>

    companion object {
        const val GET_STORIES_FOR_ME = "v1/users/me/profiles/{childId}/for_me/stories"
    }
}
