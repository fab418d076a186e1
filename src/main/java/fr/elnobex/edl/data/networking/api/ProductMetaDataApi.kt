/*
 * Retrofit declarations for product metadata requests, each building one HTTP call from a path
 * template or a caller-supplied URL. Every method returns the Retrofit Response, so an HTTP error
 * status arrives as a value the caller must check rather than as an exception. The include lists
 * fixed in the path constants decide which related records come back with each product.
 */
package fr.elnobex.edl.data.networking.api

import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ProductMetaDataApi {

    @GET(URL_GET_PRODUCT_DETAILS)
    suspend fun getProductDetails(
        @Path("product_id") productID: Int
    ): Response<ResponseStructure<ProductMetadataSharedType.FullProductMetaData>>

    @GET
    suspend fun downloadImage(
        @Url imageUrl: HttpUrl
    ): Response<ResponseBody>

    @GET(URL_GET_PRODUCT_SUGGESTION)
    suspend fun getProductSuggestion(
        @Path("product_id") productID: Int
    ): Response<ResponseStructure<List<ProductMetadataSharedType.LightProductMetaData>>>

    @GET(URL_GET_PRODUCTS_BY_IDS)
    suspend fun getProductsByIds(
        @Query("product_metas_ids") productIDs: String
    ): Response<ResponseStructure<List<ProductMetadataSharedType.LightProductMetaData>>>

    companion object {
        const val URL_GET_PRODUCT_DETAILS =
            "v1/product_metas/{product_id}?include=authors,products,reading_lists,products.format,collection,themes"

        const val URL_GET_PRODUCT_SUGGESTION =
            "v1/product_metas/{product_id}/suggestions?include=authors"

        const val URL_GET_PRODUCTS_BY_IDS =
            "v1/product_metas?include=authors,series,collection,hero,products,products.format"
    }
}
