/*
 * Runs the repository's newsletter pop-up hide request and reports its Boolean result to the
 * callback.
 */
package fr.elnobex.edl.app.viewmodel

internal suspend fun ProfileViewModel.newsletterHidePopUp(callback: (Boolean) -> Unit) {
    repository.newsletterHidePopUp()
        .let { callback.invoke(it) }
}
