/*
 * Declares Retrofit calls to search bookstores and to read or set the bookstore tied to the
 * current user. The set call sends no body: the bookstore ID travels in the path, and the server
 * replies with that bookstore's address.
 */
package fr.elnobex.edl.data.networking.api

import com.google.gson.JsonObject
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.search.ResultSharedType
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface BookStoreApi {

    // BOOKSTORES
    /**
     * Search available bookstores
     */
    @POST("v1/search")
    suspend fun searchAllInitial(@Body body: JsonObject?): Response<ResponseStructure<List<ResultSharedType.ResultItemRemote>>>

    /**
     * Set the bookstore associated to this User
     */
    @PATCH(URL_PATCH_USER_BOOKSTORE)
    suspend fun patchUserBookStore(@Path("bookstore_id") bookStoreID: Int):
            Response<ResponseStructure<AddressSharedType.AddressRemote>>

    /**
     * Fetches the associated bookstore for this user
     */
    @GET(URL_GET_USER_BOOKSTORE)
    suspend fun getUserBookStore(): Response<ResponseStructure<AddressSharedType.AddressRemote>>

    /**
     * Both user-bookstore paths sit under v1/users/me, so neither call takes a user ID; for
     * example, bookstore ID 7 patches v1/users/me/bookstore/7.
     */
    companion object {
        // BOOKSTORE
        const val URL_PATCH_USER_BOOKSTORE = "v1/users/me/bookstore/{bookstore_id}"
        const val URL_GET_USER_BOOKSTORE = "v1/users/me/bookstore"
    }
}
