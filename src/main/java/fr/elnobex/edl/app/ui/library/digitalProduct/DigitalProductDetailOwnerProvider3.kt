/*
 * Builds a Koin ViewModelOwner on every call, with the fragment's activity serving as both the
 * view model store and the saved-state registry.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

// Scopes the shared view model to the hosting activity.
class DigitalProductDetailOwnerProvider3(private val fragment: Fragment) : () -> ViewModelOwner {
    /**
     * requireActivity throws if the fragment is not attached, so this may only run while it is.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.Companion.from(fragment.requireActivity() as ViewModelStoreOwner, fragment.requireActivity() as SavedStateRegistryOwner )
}
