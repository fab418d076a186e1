/*
 * Retrofit declarations for a bookstore and its reading lists: one store with its lists, a page of
 * reading lists that may be narrowed by store or location, and a single list. Replies are wrapped
 * in ResponseStructure.
 */
package fr.elnobex.edl.data.networking.api

import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes
import fr.elnobex.edl.data.model.store.StoreSharedType
import okhttp3.HttpUrl
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface SuggestionApi {

    /**
     * The id is a String path value, and Retrofit URL-encodes it before putting it into the path.
     */
    @GET(GET_BOOK_STORE)
    suspend fun getBookStore(
        @Path("id") id: String
    ): Response<ResponseStructure<StoreSharedType.StoreRemote>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so with only the defaults the
     * request is reading_lists?include=product_metas&page=1; passing latitude and longitude adds
     * both.
     */
    @GET(GET_ALL_READING_LIST)
    suspend fun getAllReadingListInitial(
        @Query("bookstore_id") bookstoreId: Int? = null,
        @Query("latitude") latitude: Double? = null,
        @Query("longitude") longitude: Double? = null,
        @Query("page") page: Int = 1
    ): Response<ResponseStructure<List<ReadingListSharedTypes.FullReadingList>>>

    /**
     * The given URL replaces the fixed path; non-null store or location values are appended to it,
     * and there is no page parameter here.
     */
    @GET
    suspend fun getAllReadingList(
        @Url url: HttpUrl,
        @Query("bookstore_id") bookstoreId: Int? = null,
        @Query("latitude") latitude: Double? = null,
        @Query("longitude") longitude: Double? = null,
    ): Response<ResponseStructure<List<ReadingListSharedTypes.FullReadingList>>>

    @GET(GET_READING_LIST)
    suspend fun getReadingList(
        @Path("reading_list_id") id: Int,
    ): Response<ResponseStructure<ReadingListSharedTypes.FullReadingList>>

    companion object {
        const val GET_BOOK_STORE =
            "v1/bookstore-shop/{id}?include=reading_lists"

        const val GET_ALL_READING_LIST =
            "v1/reading_lists?include=product_metas"

        const val GET_READING_LIST =
            "v1/reading_lists/{reading_list_id}?include=product_metas"
    }
}
