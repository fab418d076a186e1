/*
 * Produces a ViewModelOwner backed by the fragment's activity, so view models are activity-scoped.
 */
package fr.elnobex.edl.app.ui.details.product

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

private class SharedActivityOwner7(private val fragment: Fragment) : ()->ViewModelOwner{
    override fun invoke(): ViewModelOwner {
        // requireActivity throws when detached, and both hard casts fail on an activity missing
        // either interface.
        return ViewModelOwner.from(
            fragment.requireActivity() as ViewModelStoreOwner,
            fragment.requireActivity() as SavedStateRegistryOwner
        )
    }
}
