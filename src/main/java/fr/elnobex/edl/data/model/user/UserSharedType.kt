/*
 * Gson model of a remote user; JSON keys differ from property names, e.g. "email" fills mail and
 * "edl_id" fills edlID.
 */
package fr.elnobex.edl.data.model.user

import com.google.gson.annotations.SerializedName
import fr.elnobex.edl.data.model.profile.ProfileSharedType

sealed class UserSharedType {

    /**
     * The empty profiles default applies to Kotlin constructor calls.
     */
    data class UserRemote(
        @SerializedName("id") val userID: Int,
        @SerializedName("first_name") val firstName: String,
        @SerializedName("last_name") val lastName: String,
        @SerializedName("email") val mail: String,
        @SerializedName("edl_id") val edlID: Int,
        @SerializedName("profiles") val profiles: List<ProfileSharedType.ProfileRemote> = emptyList()
    ) : UserSharedType()

}
