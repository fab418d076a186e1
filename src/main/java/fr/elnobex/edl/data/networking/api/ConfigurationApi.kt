/*
 * Declares Retrofit calls that register an app installation with a JSON body and later replace its
 * data with PUT, addressed by the installation ID string.
 */
package fr.elnobex.edl.data.networking.api

import com.google.gson.JsonObject
import fr.elnobex.edl.data.model.ResponseStructure
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ConfigurationApi {
    // UPDATE APP
    @POST(URL_POST_INSTALLATION)
    suspend fun postInstallation(@Body body: JsonObject?): Response<ResponseStructure<JsonObject>>

    @PUT(URL_UPDATE_INSTALLATION)
    suspend fun updateInstallation(
        @Path(PATH_INSTALLATION_ID) installationId: String,
        @Body body: JsonObject?
    ): Response<ResponseStructure<JsonObject>>

    companion object {
        // Only the @Path annotation of updateInstallation uses this, so it stays private; it must
        // match the {installation_id} placeholder in URL_UPDATE_INSTALLATION.
        private const val PATH_INSTALLATION_ID = "installation_id"

        // UPDATE APP
        const val URL_POST_INSTALLATION = "v1/installations"
        const val URL_UPDATE_INSTALLATION = "v1/installations/{installation_id}"
    }
}
