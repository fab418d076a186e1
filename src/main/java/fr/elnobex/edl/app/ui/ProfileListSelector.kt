/*
 * Chooses which profile list LiveData to observe: all profiles from the profile view model when
 * authenticated, else a new LiveData with no value set.
 */
package fr.elnobex.edl.app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemote

class ProfileListSelector(
    private val activity: MainActivity
) : (Boolean) -> LiveData<List<ProfileRemote>> {

    override fun invoke(isAuthenticated: Boolean): LiveData<List<ProfileRemote>> = when (isAuthenticated) {
        true -> activity.profileViewModel.allProfiles
        else -> MutableLiveData()
    }
}
