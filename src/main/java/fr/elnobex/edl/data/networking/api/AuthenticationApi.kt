package fr.elnobex.edl.data.networking.api

import com.google.gson.JsonObject
import fr.elnobex.edl.data.model.ResponseStructure
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.POST

/**
 * User authentication related remote calls
 */
interface AuthenticationApi {

    // AUTHENTICATION
    /**
     * Authenticate user
     */
    @POST(URL_APP_SERVER_LOGIN)
    suspend fun login(@Body body: JsonObject?): Response<ResponseStructure<JsonObject>>

    /**
     * Register a new user
     */
    @POST(URL_APP_SERVER_REGISTER)
    suspend fun register(@Body body: JsonObject?): Response<ResponseStructure<JsonObject>>

    /**
     * Refresh the user's authentication token
     */
    @POST(URL_APP_SERVER_REFRESH_TOKEN)
    suspend fun refreshToken(@Body body: JsonObject?): Response<ResponseStructure<JsonObject>>

    // Reset & modify password

    /**
     * Request a password reset for the given email address
     */
    @POST(URL_APP_SERVER_RECOVER_PASSWORD)
    suspend fun recoverPassword(@Body body: JsonObject?): Response<ResponseBody>

    /**
     * These paths are relative and resolved against the Retrofit base URL; a leading slash would
     * resolve them from the host root instead.
     */
    companion object {
        //AUTHENTICATION
        const val URL_APP_SERVER_LOGIN = "v1/auth/login"
        const val URL_APP_SERVER_REGISTER = "v1/auth/register"

        // TOKEN
        const val URL_APP_SERVER_REFRESH_TOKEN = "v1/auth/refresh-token"

        // RESET PASSWORD
        const val URL_APP_SERVER_RECOVER_PASSWORD = "v1/auth/password/reset"

        // UPDATE PASSWORD
        const val URL_UPDATE_PASSWORD = "v1/users/me/password"
    }

    /**
     * Unlike the other calls here, this reply is a bare JsonObject rather than one wrapped in
     * ResponseStructure.
     */
    @PATCH(URL_UPDATE_PASSWORD)
    suspend fun patchPassword(@Body body: JsonObject?): Response<JsonObject>
}
