/*
 * Keeps only profiles whose type is Kid, in their original order; an empty or kid-free list gives
 * an empty list.
 */
package fr.elnobex.edl.app.viewmodel

import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType

internal object ChildrenProfilesFilter : (List<ProfileSharedType.ProfileRemote>) -> List<ProfileSharedType.ProfileRemote> {
    override fun invoke(profiles: List<ProfileSharedType.ProfileRemote>) = profiles
        .filter { it.type == ProfileType.Kid }
}
