/*
 * Stops the activity from observing its profile list, active profile and profile avatar data.
 */
package fr.elnobex.edl.app.ui

import androidx.appcompat.widget.Toolbar

internal class ToolbarObserverRemover(private val activity: MainActivity) :
    (Toolbar) -> Unit {
    override fun invoke(toolbar: Toolbar) {
        // Removes every observer registered with the activity as lifecycle owner, not only those
        // the binder added.
        activity.profileList.removeObservers(activity)
        activity.activeProfile.removeObservers(activity)
        activity.activeProfileAvatar.removeObservers(activity)
    }
}
