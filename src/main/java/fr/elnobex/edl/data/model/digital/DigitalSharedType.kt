/*
 * Groups digital catalogue types: an enum of content kinds, each carrying its display title, and a
 * content entry decoded by Gson with its theme metadata.
 */
package fr.elnobex.edl.data.model.digital

import com.google.gson.annotations.SerializedName
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType

sealed class DigitalSharedType {
    /**
     * Every constant must override the abstract title, so a new constant cannot compile without
     * one.
     */
    enum class ContentType {
        DigitalFilmAlbum {
            override val title: String = "Albums filmés"
        },
        DigitalAudioFilmAlbum {
            override val title: String = "l'école des loisirs à écouter"
        },
        DigitalBook {
            override val title: String = "Livres numériques"
        },
        CollectionAlbum {
            override val title: String = "Albums"
        },
        CollectionRoman {
            override val title: String = "Romans"
        },
        CollectionBD {
            override val title: String = "Bandes dessinées"
        };

        abstract val title: String
    }

    /**
     * Nested here without extending DigitalSharedType; as a data class, equality compares id,
     * name, subTitle and productMetas together.
     */
    data class DigitalContent(
        @SerializedName("id")
        val id: Int,

        @SerializedName("name")
        val name: String,

        @SerializedName("subtitle")
        val subTitle: String?,

        @SerializedName("product_metas")
        val productMetas: List<ProductMetadataSharedType.ThemeProductMetaData>
    )
}
