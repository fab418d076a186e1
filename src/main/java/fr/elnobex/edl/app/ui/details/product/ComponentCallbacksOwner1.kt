/*
 * Builds a Koin ViewModelOwner from the given component on each call, so view models resolve in
 * its own store.
 */
package fr.elnobex.edl.app.ui.details.product

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

private class ComponentCallbacksOwner1(private val callbacks: ComponentCallbacks) : () -> ViewModelOwner {
    /**
     * A component that is not a ViewModelStoreOwner throws ClassCastException; a missing
     * SavedStateRegistryOwner simply passes null.
     */
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(
            callbacks as ViewModelStoreOwner,
            callbacks as? SavedStateRegistryOwner
        )
}
