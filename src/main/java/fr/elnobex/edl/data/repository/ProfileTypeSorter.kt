/*
 * Orders profiles so adults come before kids. sortedBy is stable, so profiles of the same type
 * keep their relative order.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType

internal fun List<ProfileSharedType.ProfileRemote>.sortByProfileType(): List<ProfileSharedType.ProfileRemote> {
    return sortedBy {
        when (it.type) {
            ProfileType.Kid -> 2
            ProfileType.Adult -> 1
        }
    }
}
