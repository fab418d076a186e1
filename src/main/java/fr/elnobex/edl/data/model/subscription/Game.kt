/*
 * Gson model holding a single link string read from the JSON key "link".
 */
package fr.elnobex.edl.data.model.subscription

import com.google.gson.annotations.SerializedName

data class Game(
    @SerializedName("link")
    val link: String
)
