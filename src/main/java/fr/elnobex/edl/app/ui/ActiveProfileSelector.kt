/*
 * Chooses which active-profile LiveData to observe: the profile view model's active profile when
 * authenticated, otherwise a new LiveData already holding null.
 */
package fr.elnobex.edl.app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemote

class ActiveProfileSelector(private val activity: MainActivity) : (Boolean) -> LiveData<ProfileRemote?> {

    override fun invoke(isAuthenticated: Boolean): LiveData<ProfileRemote?> = when (isAuthenticated) {
        true -> activity.profileViewModel.activeProfile
        else -> MutableLiveData(null)
    }
}
