/*
 * Returns the first profile whose type is Adult, or null when the list has none, including when it
 * is empty.
 */
package fr.elnobex.edl.app.viewmodel

import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType

internal object AdultProfileSelector : (List<ProfileSharedType.ProfileRemote>) -> ProfileSharedType.ProfileRemote? {
    override fun invoke(profiles: List<ProfileSharedType.ProfileRemote>) = profiles
        .firstOrNull { it.type == ProfileType.Adult }
}
