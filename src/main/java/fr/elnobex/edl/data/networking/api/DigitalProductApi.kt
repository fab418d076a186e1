/*
 * Declares Retrofit calls for digital content: digital books and collections with their product
 * metas, the category list, and the user's purchased digital products. Purchases are paged: the
 * first page is fetched by number, and later ones through getPurchasedDigitalProducts with a full
 * URL.
 */
package fr.elnobex.edl.data.networking.api

import com.google.gson.JsonObject
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.category.CategorySharedType
import fr.elnobex.edl.data.model.digital.DigitalSharedType
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType
import okhttp3.HttpUrl
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface DigitalProductApi {

    // DIGITAL PRODUCTS

    /**
     * Fetch digital books with their product metas
     */
    @POST(URL_GET_DIGITAL_BOOKS)
    suspend fun getAllDigitalBooks(@Body body: JsonObject?): retrofit2.Response<ResponseStructure<List<DigitalSharedType.DigitalContent>>>

    /**
     * Fetch digital collections with their product metas
     */
    @POST(URL_GET_COLLECTIONS)
    suspend fun getAllCollections(@Body body: JsonObject?): Response<ResponseStructure<List<DigitalSharedType.DigitalContent>>>

    // DIGITAL CATEGORIES
    /**
     * Lists all categories
     */
    @GET(URL_GET_CATEGORIES)
    suspend fun getCategories(): Response<ResponseStructure<List<CategorySharedType>>>

    // USER DIGITAL PRODUCTS

    @GET(URL_GET_PURCHASED_DIGITAL_PRODUCTS)
    suspend fun getPurchasedDigitalProductsInitial(@Query("page") page: Int = 1):
            Response<ResponseStructure<List<ProductVariationSharedType.LightRepresentation>>>

    /**
     * The request goes to the given URL, resolved against the base URL, so its query string, page
     * number included, is sent exactly as the caller built it.
     */
    @GET
    suspend fun getPurchasedDigitalProducts(@Url url: HttpUrl):
            Response<ResponseStructure<List<ProductVariationSharedType.LightRepresentation>>>

    companion object {
        // DIGITAL PRODUCTS
        const val URL_GET_DIGITAL_BOOKS = "v1/categories/digital?include=product_metas"
        const val URL_GET_COLLECTIONS = "v1/categories/collection?include=product_metas"

        // CATEGORY
        const val URL_GET_CATEGORIES = "v1/categories"

        // PRODUCTS
        const val URL_GET_PURCHASED_DIGITAL_PRODUCTS = "v1/users/me/orders/digital_purchases"
    }
}
