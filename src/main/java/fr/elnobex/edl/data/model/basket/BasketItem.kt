package fr.elnobex.edl.data.model.basket

import java.util.Date

/**
 * Fields are mutable but feed equals and hashCode, so never mutate an item inside a hashed
 * collection.
 */
data class BasketItem(
    val _id: Int,
    var insertionDate: Date,
    var productID: Int,
    var productMetadataID: Int,
    var quantity: Int,
)
