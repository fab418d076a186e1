/*
 * Holds filter data shapes: light id/title pairs in remote and entity forms, and a
 * themes-and-formats bundle that Gson reads from the JSON keys "themes" and "formats".
 */
package fr.elnobex.edl.data.model.filter

import com.google.gson.annotations.SerializedName

import fr.elnobex.edl.data.model.product.ProductSharedType
import fr.elnobex.edl.data.model.search.ResultSharedType

sealed class FilterSharedType {
    data class LightFilterRemote(
        val id: Int,
        val title: String,
    ): FilterSharedType()

    /**
     * Unlike LightFilterRemote, title here is an Int, not a String.
     */
    data class LightFilterEntity(
        val id: Int,
        val title: Int,
    ): FilterSharedType()

    data class FiltersAndFormats(
        @SerializedName("themes")
        val themes: List<ResultSharedType.LightResultItemRemote>,
        @SerializedName("formats")
        val formats: List<ProductSharedType.LightFormat>
    )
}
