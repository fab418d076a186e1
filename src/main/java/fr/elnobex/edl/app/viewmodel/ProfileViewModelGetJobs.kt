/*
 * Forwards the repository's profession job list to the given callback once the suspending fetch
 * returns.
 */
package fr.elnobex.edl.app.viewmodel

import fr.elnobex.edl.data.model.job.ProfessionJob

internal suspend fun ProfileViewModel.getJobs(callback: (List<ProfessionJob>) -> Unit) {
    repository.getJobs()
        .let { callback.invoke(it) }
}
