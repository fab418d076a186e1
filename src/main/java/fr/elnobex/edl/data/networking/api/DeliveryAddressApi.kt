/*
 * Declares Retrofit calls to list, read, create, update and delete the current user's delivery
 * addresses. The create, update and delete calls all return the user's whole address list, so a
 * caller can refresh its view from the reply without another fetch.
 */
package fr.elnobex.edl.data.networking.api

import com.google.gson.JsonObject
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.address.AddressSharedType
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface DeliveryAddressApi {

    @GET(URL_GET_USER_ADDRESSES)
    suspend fun getUserAddresses(): Response<ResponseStructure<List<AddressSharedType.AddressRemote>>>

    @GET(URL_GET_USER_ADDRESS)
    suspend fun getUserAddress(@Path("address_id") addressID: Int):
            Response<ResponseStructure<AddressSharedType.AddressRemote>>

    /**
     * Posts to the same path that getUserAddresses reads; only the HTTP method tells the two calls
     * apart.
     */
    @POST(URL_POST_NEW_USER_ADDRESS)
    suspend fun postNewAddress(@Body body: JsonObject):
            Response<ResponseStructure<List<AddressSharedType.AddressRemote>>>

    @PATCH(URL_PATCH_USER_ADDRESS)
    suspend fun patchAddress(
        @Path("address_id") addressID: Int,
        @Body body: JsonObject
    ): Response<ResponseStructure<List<AddressSharedType.AddressRemote>>>

    @DELETE(URL_DELETE_USER_ADDRESS)
    suspend fun deleteAddress(@Path("address_id") addressID: Int): Response<ResponseStructure<List<AddressSharedType.AddressRemote>>>

    companion object {
        // ADDRESSES
        const val URL_GET_USER_ADDRESSES = "v1/users/me/addresses"
        // The single-address get, patch and delete calls share this path and differ only by
        // method; for example, ID 3 resolves to v1/users/me/addresses/3.
        const val URL_GET_USER_ADDRESS = "v1/users/me/addresses/{address_id}"
        const val URL_POST_NEW_USER_ADDRESS = "v1/users/me/addresses"
        const val URL_PATCH_USER_ADDRESS = "v1/users/me/addresses/{address_id}"
        const val URL_DELETE_USER_ADDRESS = "v1/users/me/addresses/{address_id}"
    }
}
