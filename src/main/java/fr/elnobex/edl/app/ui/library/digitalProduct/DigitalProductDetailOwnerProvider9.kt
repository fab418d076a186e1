/*
 * Produces a ViewModelOwner from the fragment's activity on demand; that activity supplies both
 * the view model store and the saved-state registry.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

// Scopes the shared view model to the hosting activity.
class DigitalProductDetailOwnerProvider9(private val fragment: Fragment) : () -> ViewModelOwner {
    /**
     * Both casts apply to the same activity; requireActivity throws if the fragment is not
     * currently attached.
     */
    override fun invoke(): ViewModelOwner = ViewModelOwner.Companion.from(fragment.requireActivity() as ViewModelStoreOwner, fragment.requireActivity() as SavedStateRegistryOwner )
}
