/*
 * Callback that copies each received profile list, null included, into the wrapped
 * MediatorLiveData.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.MediatorLiveData
import fr.elnobex.edl.data.model.profile.ProfileSharedType

internal class AllProfilesMediatorSetter(private val liveData: MediatorLiveData<List<ProfileSharedType.ProfileRemote>>) : (List<ProfileSharedType.ProfileRemote>?) -> Unit {
    override fun invoke(profileRemotes: List<ProfileSharedType.ProfileRemote>?) {
        // Assigning value directly must happen on the main thread.
        liveData.value = profileRemotes
    }
}
