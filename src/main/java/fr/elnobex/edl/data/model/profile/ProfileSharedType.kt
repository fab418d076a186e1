/*
 * Maps two profile shapes from JSON through Gson field names under one sealed parent: one that
 * also carries a list of interest sub-themes and one without it. The companion's extension turns
 * the first into the second by copying the four shared fields and dropping the themes.
 */
package fr.elnobex.edl.data.model.profile

import com.google.gson.annotations.SerializedName

import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.theme.ThemeSharedType

import java.util.Date

sealed class ProfileSharedType {

    data class ProfileRemoteAndCenterOfInterest(

        @SerializedName("id")
        val profileID: Int,

        @SerializedName("type")
        val type: ProfileType,

        @SerializedName("name")
        val name: String,

        @SerializedName("birth_date")
        val birthDate: Date?,

        @SerializedName("sub_themes")
        val subThemes: List<ThemeSharedType.InterestTheme>,

        ) : ProfileSharedType()

    data class ProfileRemote(

        @SerializedName("id")
        val profileID: Int,

        @SerializedName("type")
        val type: ProfileType,

        @SerializedName("name")
        val name: String,

        @SerializedName("birth_date")
        val birthDate: Date?,

        ) : ProfileSharedType()

    companion object {

        /**
         * Defined inside the companion, so outside this class it can only be called with the
         * companion in scope.
         */
        fun ProfileRemoteAndCenterOfInterest.toProfile() =
            ProfileRemote(
                profileID = profileID,
                type = type,
                name = name,
                birthDate = birthDate,
            )
    }
}
