/*
 * Declares the Retrofit calls for the signed-in user: read the user with profiles, patch fields
 * from a JSON body, and delete the account.
 */
package fr.elnobex.edl.data.networking.api

import com.google.gson.JsonObject
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.user.UserSharedType
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH

interface UserApi {

    companion object {
        const val URL_GET_USER_ME = "v1/users/me?include=profiles"
        const val URL_PATCH_USER = "v1/users/me"
        const val URL_DELETE_ACCOUNT = "v1/users/me/disable"
        const val URL_DELETE_ACCOUNT_NEW = "v1/users/me"
    }

    @GET(URL_GET_USER_ME)
    suspend fun getUser(): Response<ResponseStructure<UserSharedType.UserRemote>>

    /**
     * The response body is kept raw and not parsed, so callers only see status and bytes.
     */
    @PATCH(URL_PATCH_USER)
    suspend fun updateUser(@Body body: JsonObject): Response<ResponseBody>

    /**
     * Uses the same path as the PATCH call, differing only by HTTP method.
     */
    @DELETE(URL_DELETE_ACCOUNT_NEW)
    suspend fun deleteAccount(): Response<JsonObject>
}
