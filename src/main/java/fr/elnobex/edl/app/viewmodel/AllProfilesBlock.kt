/*
 * Suspend block for a LiveData builder that loads every profile from the repository and emits the
 * list.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveDataScope
import fr.elnobex.edl.data.model.profile.ProfileSharedType

internal class AllProfilesBlock(private val viewModel: ProfileViewModel) : suspend (LiveDataScope<List<ProfileSharedType.ProfileRemote>>) -> Unit {
    override suspend fun invoke(scope: LiveDataScope<List<ProfileSharedType.ProfileRemote>>) {
        // A null repository result is emitted as an empty list, so this block never emits null.
        scope.emit(viewModel.repository.getAllProfiles() ?: emptyList())
    }
}
