package fr.elnobex.edl.data.model.wish

import java.util.Date

/**
 * Only _id is read-only; the date and both IDs can be reassigned after creation.
 */
data class WishItem(
    val _id: Int,
    var insertionDate: Date,
    var productID: Int,
    var productMetadataID: Int
)
