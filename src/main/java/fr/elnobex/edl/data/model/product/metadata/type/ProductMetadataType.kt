/*
 * Lists the product metadata kinds as singleton objects, each paired with the string used in
 * serialized data, and the companion exposes them all through getAll.
 */
package fr.elnobex.edl.data.model.product.metadata.type

import fr.elnobex.edl.data.model.shared.SerializedEnumTypes

sealed class ProductMetadataType : SerializedEnumTypes.SerializedType {

    object Book : ProductMetadataType() {
        override val serializedName: String = "book"
    }

    object Game : ProductMetadataType() {
        override val serializedName: String = "game"
    }

    object DigitalBook : ProductMetadataType() {
        override val serializedName: String = "digital_book"
    }

    companion object : SerializedEnumTypes<ProductMetadataType> {
        /**
         * A new kind must be added here too, or getAll will not return it.
         */
        override fun getAll() = arrayOf(DigitalBook, Book, Game)
    }
}
