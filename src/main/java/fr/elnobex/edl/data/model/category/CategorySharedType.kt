/*
 * Holds a category decoded by Gson from JSON, where a missing subtitle stays null.
 */
package fr.elnobex.edl.data.model.category

import com.google.gson.annotations.SerializedName

class CategorySharedType(
    @SerializedName("id")
    val categoryID: Int,

    @SerializedName("edl_id")
    val edlID: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("subtitle")
    val subTitle: String?
)
