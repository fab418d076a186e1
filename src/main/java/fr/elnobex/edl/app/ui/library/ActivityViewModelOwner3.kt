/*
 * Builds, on each call, a Koin view model owner tied to the fragment's activity.
 */
package fr.elnobex.edl.app.ui.library

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

/** Shares view models through the hosting activity. */
internal class ActivityViewModelOwner3(private val fragment: Fragment) : Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner {
        // Passing the activity twice makes it the store owner and the saved-state owner.
        return ViewModelOwner.from(fragment.requireActivity(), fragment.requireActivity())
    }
}
