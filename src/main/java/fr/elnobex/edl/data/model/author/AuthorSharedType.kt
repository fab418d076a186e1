/*
 * Gson-mapped author records read from remote JSON, in a light form and a full form that adds a
 * description. Companion extension functions build display text from the names and have to be
 * imported from the companion to be used.
 */
package fr.elnobex.edl.data.model.author

import com.google.gson.annotations.SerializedName
import fr.elnobex.edl.data.model.image.ImageRemote

sealed class AuthorSharedType {
    data class LightAuthor(
        @SerializedName("id")
        val authorID: Int,
        @SerializedName("avatar")
        val avatar: ImageRemote?,

        @SerializedName("first_name")
        val firstName: String,
        @SerializedName("last_name")
        val lastName: String,

        @SerializedName("short_description")
        val short_description: String? = null,
    ) : AuthorSharedType()

    data class FullAuthor(
        @SerializedName("id")
        val authorID: Int,
        @SerializedName("avatar")
        val avatar: ImageRemote?,

        @SerializedName("first_name")
        val firstName: String,
        @SerializedName("last_name")
        val lastName: String,

        @SerializedName("short_description")
        val short_description: String?,
        @SerializedName("description")
        val description: String,
    )

    companion object {
        /**
         * The names are joined with one space, so an empty first name leaves a leading space.
         */
        fun LightAuthor.fullName(): String = "$firstName $lastName"

        fun FullAuthor.fullName(): String = "$firstName $lastName"

        /**
         * Takes the first character of each name when there is one, so Ada and Lovelace give AL. A
         * blank result, such as from two empty names, becomes null.
         */
        fun LightAuthor.initial(): String? =
            buildString {
                firstName.firstOrNull()?.let { append(it) }
                lastName.firstOrNull()?.let { append(it) }
            }.takeIf { it.isNotBlank() }
    }
}
