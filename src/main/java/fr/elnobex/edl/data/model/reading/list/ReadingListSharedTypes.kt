/*
 * Gson-mapped reading list models: full lists with an owner and product metadata, lighter lists,
 * owners, and home-page entries. FullReadingList and HomeReadingList use their companion objects
 * as DiffUtil callbacks, so RecyclerView adapters can diff them by id and by data-class equality.
 * The outer companion adds Owner extensions that build display strings, and they fall back to
 * "Sans nom" when names are missing.
 */
package fr.elnobex.edl.data.model.reading.list

import androidx.recyclerview.widget.DiffUtil

import com.google.gson.annotations.SerializedName

import fr.elnobex.edl.data.model.image.ImageRemote
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.store.StoreSharedType
import fr.elnobex.edl.data.model.url.ItemUrl

sealed class ReadingListSharedTypes {

    data class FullReadingList(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("owner")
        val owner: Owner,
        @SerializedName("product_metas")
        val productMetaData: List<ProductMetadataSharedType.LightProductMetaData>,
    ) {
        /**
         * Because the companion object is the ItemCallback itself, the bare name FullReadingList
         * can be passed wherever a DiffUtil.ItemCallback<FullReadingList> is expected.
         */
        companion object : DiffUtil.ItemCallback<FullReadingList>() {
            override fun areContentsTheSame(
                oldItem: FullReadingList,
                newItem: FullReadingList,
            ): Boolean {
                // Data-class equality compares every constructor field, including owner and the
                // productMetaData list element by element, so a change to any product entry counts
                // as changed content and causes a rebind.
                return oldItem == newItem
            }

            /**
             * Items match when their ids are equal, so copies from separate fetches count as the
             * same item.
             */
            override fun areItemsTheSame(
                oldItem: FullReadingList,
                newItem: FullReadingList,
            ): Boolean {
                return oldItem.id == newItem.id
            }

        }
    }

    data class LightReadingList(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("owner")
        val owner: Owner
    )

    data class Owner(
        @SerializedName("id")
        val id: Int,
        @SerializedName("type")
        val type: String?,
        @SerializedName("avatar")
        val avatar: ImageRemote?,
        @SerializedName("first_name")
        val firstName: String?,
        @SerializedName("last_name")
        val lastName: String?,
        @SerializedName("short_description")
        val shortDescription: String?,
        @SerializedName("description")
        val description: String?,
    )

    data class HomeReadingList(
        @SerializedName("id")
        val id: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("btn_text")
        val btnText: String?,
        @SerializedName("url")
        val url: ItemUrl,
        @SerializedName("bookstore")
        val bookstore: StoreSharedType.StoreRemote?,
    ) {
        /**
         * This is the same callback pattern as FullReadingList, so HomeReadingList can be passed
         * directly as its own DiffUtil callback.
         */
        companion object : DiffUtil.ItemCallback<HomeReadingList>() {
            override fun areContentsTheSame(
                oldItem: HomeReadingList,
                newItem: HomeReadingList,
            ): Boolean {
                // Equality also covers url and the nullable bookstore, so a bookstore going from
                // null to a store counts as changed content.
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: HomeReadingList,
                newItem: HomeReadingList,
            ): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    /**
     * These are member extensions of the companion, so callers need them in scope, either by
     * importing them from ReadingListSharedTypes.Companion or by calling them inside this class.
     */
    companion object {
        fun Owner.fullFirstName(): String {
            // An empty first name is returned as it is; only null falls back to "Sans nom".
            return if (this.firstName != null) {
                this.firstName
            } else "Sans nom"
        }

        /**
         * This builds up to two letters from the first character of each name, for example "Anne"
         * and "Bell" give "AB"; getOrNull(0) skips empty names instead of throwing.
         */
        fun Owner.initial(): String? {
            val builder = StringBuilder()
            if (this.firstName != null) {
                this.firstName.getOrNull(0)?.toString()?.let { builder.append(it) }
            }
            if (this.lastName != null) {
                this.lastName.getOrNull(0)?.toString()?.let { builder.append(it) }
            }
            // This returns null when neither name gave a character, and also when the characters
            // are only whitespace, such as a first name of " ".
            if (builder.isBlank().not()) return builder.toString()
            return null
        }

        /**
         * Empty strings count as present here, so a first name "" with a last name "Bell" gives "
         * Bell" with a leading space.
         */
        fun Owner.fullName(): String {
            return if (this.firstName != null && this.lastName != null) {
                this.firstName + " " + this.lastName
            } else if (this.firstName == null && this.lastName != null) {
                this.lastName
            } else if (this.firstName != null && this.lastName == null) {
                this.firstName
            } else "Sans nom"
        }
    }
}
