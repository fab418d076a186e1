/*
 * Builds a Koin ViewModelOwner from the fragment's host activity, so view models resolved through
 * it are scoped to that activity.
 */
package fr.elnobex.edl.app.ui.details.product

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class ActivityViewModelOwnerProvider(
    private val fragment: Fragment
) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner {
        // The activity serves as both owners; requireActivity throws if the fragment is not
        // attached when this runs.
        return ViewModelOwner.from(
            fragment.requireActivity(),
            fragment.requireActivity()
        )
    }
}
