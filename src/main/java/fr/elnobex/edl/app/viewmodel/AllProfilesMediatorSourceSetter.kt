/*
 * Callback that forwards each profile list from a source into the wrapped MediatorLiveData,
 * passing null through unchanged.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.MediatorLiveData
import fr.elnobex.edl.data.model.profile.ProfileSharedType

internal class AllProfilesMediatorSourceSetter(private val liveData: MediatorLiveData<List<ProfileSharedType.ProfileRemote>>) : (List<ProfileSharedType.ProfileRemote>?) -> Unit {
    override fun invoke(profiles: List<ProfileSharedType.ProfileRemote>?) {
        // As with any LiveData, setting value directly requires the main thread.
        liveData.value = profiles
    }
}
