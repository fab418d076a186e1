/*
 * Each invocation wraps the fragment's current activity in a ViewModelOwner that serves as both
 * its view model store and its saved-state registry.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

// Scopes the shared view model to the hosting activity.
class DigitalProductDetailOwnerProvider7(private val fragment: Fragment) : () -> ViewModelOwner {
    /**
     * requireActivity fails when the fragment has no activity, so invoke only between attach and
     * detach.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.Companion.from(fragment.requireActivity() as ViewModelStoreOwner, fragment.requireActivity() as SavedStateRegistryOwner )
}
