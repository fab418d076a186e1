/*
 * Sends the newsletter subscription details to the repository, calls updateHome, then reports the
 * Boolean result to the callback.
 */
package fr.elnobex.edl.app.viewmodel

internal suspend fun ProfileViewModel.newsletterSubscribeWithData(
    callback: (Boolean) -> Unit,
    firstName: String,
    lastName: String,
    postalCode: String,
    city: String,
    country: String,
    profession: Int
) = repository.newsletterSubscribe(firstName, lastName, postalCode, city, country, profession).let {
    // updateHome runs before the callback whatever the Boolean result, so it has already been
    // called by the time the caller is notified.
    updateHome()
    callback.invoke(it)
}
