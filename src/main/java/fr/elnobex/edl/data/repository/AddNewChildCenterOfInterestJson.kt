/*
 * Builds a Gson JsonArray with the given interest IDs in list order, duplicates kept; an empty
 * list gives an empty array.
 */
package fr.elnobex.edl.data.repository

import com.google.gson.JsonArray

internal fun addNewChildCenterOfInterestJson(centerOfInterest: List<Int>): JsonArray {
    val centerOfInterestArray = JsonArray(centerOfInterest.size)
    for (centerOfInterestID in centerOfInterest) {
        centerOfInterestArray.add(centerOfInterestID)
    }
    return centerOfInterestArray
}
