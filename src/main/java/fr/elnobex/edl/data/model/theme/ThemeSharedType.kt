/*
 * Gson models for themes at different levels of detail, grouped inside one sealed class. All four
 * annotated classes map the JSON key "id" to themeID, and the fuller ones add a cover image or
 * sub-theme lists typed from ResultSharedType.
 */
package fr.elnobex.edl.data.model.theme

import com.google.gson.annotations.SerializedName
import fr.elnobex.edl.data.model.image.ImageRemote
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.theme.type.ThemeType

sealed class ThemeSharedType {

    data class Theme(
        val themeID: Int,
        val title: String,
        val type: ThemeType,
        val sortOrder: Int,
        val cover: ImageRemote
    )

    data class LightTheme(
        @SerializedName("id")
        val themeID: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("cover")
        val cover: ImageRemote
    )

    data class FullThemeAndSubThemes(
        @SerializedName("id")
        val themeID: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("cover")
        val cover: ImageRemote,
        @SerializedName("sub_themes")
        val subThemes: List<ResultSharedType.FullResultItemRemote>,
        @SerializedName("sub_themes_with_products")
        val subThemesWithProducts: List<Int>?
    )

    data class LightThemeAndSubTheme(
        @SerializedName("id")
        val themeID: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("sub_themes")
        val subThemes: List<ResultSharedType.LightResultItemRemote>
    )

    data class InterestTheme(
        @SerializedName("id")
        val themeID: Int,
        @SerializedName("title")
        val title: String
    )
}
