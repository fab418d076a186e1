/*
 * Builds a Koin ViewModelOwner from the component callbacks, passing null as the saved-state owner
 * when they do not implement SavedStateRegistryOwner.
 */
package fr.elnobex.edl.app.ui

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerProvider(private val callbacks: ComponentCallbacks) :
    () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(
        callbacks as ViewModelStoreOwner,
        callbacks as? SavedStateRegistryOwner
    )
}
