/*
 * Declares Retrofit calls for authors: a random author list, one author by ID, and that author's
 * product metas. Product metas are paged: the first page is asked for by number, and later pages
 * through getAuthorsProductMetas with a full URL.
 */
package fr.elnobex.edl.data.networking.api

import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import okhttp3.HttpUrl
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Author related remote calls
 */
interface AuthorApi {

    // AUTHORS
    /**
     * Fetch a random list of authors
     */
    @GET(URL_ALL_AUTHORS_RANDOM)
    suspend fun getAllAuthorsRandom(): Response<ResponseStructure<List<AuthorSharedType.LightAuthor>>>

    /**
     * Fetch an author and its details
     */
    @GET(URL_GET_AUTHOR)
    suspend fun getAuthorByID(@Path("authors_id") authorID: Int): Response<ResponseStructure<AuthorSharedType.FullAuthor>>

    /**
     * Fetch products corresponding to the given author
     */
    @GET(URL_GET_PRODUCT_FOR_AN_AUTHOR)
    suspend fun getAuthorsProductMetasInitial(
        @Path("authors_id") authorID: Int,
        @Query("page") page: Int = 1
    ): Response<ResponseStructure<List<ProductMetadataSharedType.LightProductMetaData>>>

    /**
     * The annotation carries no path because the request goes to the given URL, resolved against
     * the base URL, so any page URL the caller builds is followed unchanged.
     */
    @GET
    suspend fun getAuthorsProductMetas(@Url url: HttpUrl):
            Response<ResponseStructure<List<ProductMetadataSharedType.LightProductMetaData>>>

    companion object {
        //AUTHORS
        const val URL_ALL_AUTHORS_RANDOM = "v1/authors"
        // The {authors_id} placeholder is filled from the @Path argument; for example, ID 12 gives
        // v1/authors/12.
        const val URL_GET_AUTHOR = "v1/authors/{authors_id}"
        const val URL_GET_PRODUCT_FOR_AN_AUTHOR = "v1/authors/{authors_id}/products"
    }
}
