/*
 * Binds a toolbar to the activity's profile data by observing the profile list, the active profile
 * and its avatar, and makes the navigation button open the profile popup.
 */
package fr.elnobex.edl.app.ui

import androidx.appcompat.widget.Toolbar

internal class ToolbarProfileBinder(private val activity: MainActivity) :
    (Toolbar) -> Unit {
    override fun invoke(toolbar: Toolbar) {
        activity.profileList.observe(activity, activity.profileListObserver)
        activity.profileListObserver.onChanged(activity.profileList.value)
        activity.activeProfileObserver(toolbar).also {
            activity.activeProfile.observe(activity, it)
            activity.activeProfileAvatar.observe(
                activity,
                activity.activeProfileAvatarObserver(toolbar)
            )
            // The current values, possibly null, are fed in right away rather than waiting for a
            // change.
            it.onChanged(activity.activeProfile.value)
        }
        toolbar.setNavigationOnClickListener {
            // Taps do nothing while the network is unavailable.
            if (activity.isNetworkAvailable) {
                activity.profilePopupWindow.show()
            }
        }
    }
}
