/*
 * Picks the profile whose ID matches the given ID, falling back to the first profile when the ID
 * is null or matches none.
 */
package fr.elnobex.edl.app.viewmodel

import fr.elnobex.edl.data.model.profile.ProfileSharedType

internal object ActiveProfileSelector : (Int?, List<ProfileSharedType.ProfileRemote>) -> ProfileSharedType.ProfileRemote? {
    /**
     * An empty list yields null.
     */
    override fun invoke(profileId: Int?, profiles: List<ProfileSharedType.ProfileRemote>) = profiles.firstOrNull {
        (profileId != null) && (it.profileID == profileId)
    } ?: profiles.firstOrNull()
}
