/*
 * Sets the view model's active profile ID from the first profile of each non-empty list it
 * receives.
 */
package fr.elnobex.edl.app.viewmodel

import fr.elnobex.edl.data.model.profile.ProfileSharedType

internal class ActiveProfileIdUpdater(private val viewModel: ProfileViewModel) : (List<ProfileSharedType.ProfileRemote>?) -> Unit {
    override fun invoke(profiles: List<ProfileSharedType.ProfileRemote>?) {
        // Null or empty lists leave the current active ID unchanged.
        if (!profiles.isNullOrEmpty()) viewModel._activeProfileID.value = profiles.first().profileID
    }
}
