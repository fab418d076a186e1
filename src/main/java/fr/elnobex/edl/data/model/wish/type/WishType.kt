/*
 * Defines the closed set of wish kinds, each exposing its serialized name; the companion returns
 * them all through getAll.
 */
package fr.elnobex.edl.data.model.wish.type

import fr.elnobex.edl.data.model.shared.SerializedEnumTypes

sealed class WishType : SerializedEnumTypes.SerializedType {

    object ProductMetas : WishType() {
        override val serializedName: String
            get() = "product_meta"
    }

    companion object : SerializedEnumTypes<WishType> {
        override fun getAll(): Array<WishType> = arrayOf(ProductMetas)
    }
}
