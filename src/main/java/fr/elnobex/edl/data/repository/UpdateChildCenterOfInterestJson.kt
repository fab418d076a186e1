/*
 * Turns the interest IDs for a child profile update into a Gson JsonArray, keeping order and
 * duplicates; empty input gives an empty array.
 */
package fr.elnobex.edl.data.repository

import com.google.gson.JsonArray

internal fun updateChildCenterOfInterestJson(centerOfInterest: List<Int>): JsonArray {
    val centerOfInterestArray = JsonArray(centerOfInterest.size)
    for (centerOfInterestID in centerOfInterest) {
        centerOfInterestArray.add(centerOfInterestID)
    }
    return centerOfInterestArray
}
