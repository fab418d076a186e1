/*
 * Builds a Koin ViewModelOwner from the fragment's host activity, sharing view models with it.
 */
package fr.elnobex.edl.app.ui.details.product

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

private class SharedActivityOwner5(private val fragment: Fragment) : ()->ViewModelOwner{
    override fun invoke(): ViewModelOwner {
        // Throws if the fragment is detached or the activity lacks either owner interface.
        return ViewModelOwner.from(
            fragment.requireActivity() as ViewModelStoreOwner,
            fragment.requireActivity() as SavedStateRegistryOwner
        )
    }
}
