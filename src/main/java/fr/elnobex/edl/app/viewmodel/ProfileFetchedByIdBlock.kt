/*
 * Suspend block for a LiveData builder that loads one profile with its centers of interest,
 * publishes its sub-themes to the view model, then emits the profile.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveDataScope
import fr.elnobex.edl.data.model.profile.ProfileSharedType

internal class ProfileFetchedByIdBlock(
    private val viewModel: ProfileViewModel,
    private val id: Int
) : suspend (LiveDataScope<ProfileSharedType.ProfileRemoteAndCenterOfInterest?>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<ProfileSharedType.ProfileRemoteAndCenterOfInterest?>) {
        val profile = viewModel.repository.getProfileWithCenterOfInterest(id)
        // Set before emitting, so the sub-themes already match when the profile arrives; a missing
        // profile clears them to an empty list.
        viewModel._centreOfInterests.value = profile?.subThemes ?: emptyList()
        scope.emit(profile)
    }
}
