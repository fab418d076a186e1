package fr.elnobex.edl.data.model.bookmark

import java.util.Date

/**
 * Only insertionDate is mutable, yet it still counts in equals and hashCode.
 */
data class Bookmark(
    val _id: Int,
    val resourceIndex: Long,
    val resourceHref: String,
    val resourceType: String,
    val resourceChapter: String,
    val resourceTitle: String,
    val progression: Double,
    var insertionDate: Date
) {
}
