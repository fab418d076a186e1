/*
 * Loads home data for an optional ID and emits the result, null included, into the given LiveData
 * scope.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveDataScope

import fr.elnobex.edl.data.model.home.HomeSharedType

internal suspend fun ProfileViewModel.getHome(callback: LiveDataScope<HomeSharedType?>, id: Int?) {
    val home = repository.getHome(id)
    callback.emit(home)
}
