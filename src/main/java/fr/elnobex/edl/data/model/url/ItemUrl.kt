/*
 * Gson-mapped pair of a route string and the item's JSON "id".
 */
package fr.elnobex.edl.data.model.url

import com.google.gson.annotations.SerializedName

data class ItemUrl(
    @SerializedName("route") val route: String,
    @SerializedName("id") val itemID: Int
)
