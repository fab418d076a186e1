/*
 * Returns a fresh Koin ViewModelOwner per call, using the fragment's activity for both its
 * ViewModelStoreOwner and SavedStateRegistryOwner roles.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

// Scopes the shared view model to the hosting activity.
class DigitalProductDetailOwnerProvider5(private val fragment: Fragment) : () -> ViewModelOwner {
    /**
     * Call only while attached: requireActivity throws on a detached fragment, and the activity
     * must implement both interfaces for the casts.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.Companion.from(fragment.requireActivity() as ViewModelStoreOwner, fragment.requireActivity() as SavedStateRegistryOwner )
}
