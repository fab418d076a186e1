/*
 * Yields a Koin ViewModelOwner taken from the host activity rather than the fragment itself.
 */
package fr.elnobex.edl.app.ui.details.product

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

private class SharedActivityOwner9(private val fragment: Fragment) : ()->ViewModelOwner{
    override fun invoke(): ViewModelOwner {
        // Must run while attached: requireActivity throws otherwise, and each cast throws
        // ClassCastException if unsupported.
        return ViewModelOwner.from(
            fragment.requireActivity() as ViewModelStoreOwner,
            fragment.requireActivity() as SavedStateRegistryOwner
        )
    }
}
