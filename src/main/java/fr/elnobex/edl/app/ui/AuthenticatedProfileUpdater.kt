/*
 * Refreshes all profiles and the user's book store only when authentication is true and the
 * network is available; false or null does nothing.
 */
package fr.elnobex.edl.app.ui

class AuthenticatedProfileUpdater(private val activity: MainActivity) : (Boolean?) -> Unit {

    override fun invoke(isAuthenticated: Boolean?) {
        if (isAuthenticated == true && activity.isNetworkAvailable) {
            activity.profileViewModel.updateAllProfile()
            activity.bookStoreViewModel.getUserBookStore(NoOpAddressCallback)
        }
    }
}
