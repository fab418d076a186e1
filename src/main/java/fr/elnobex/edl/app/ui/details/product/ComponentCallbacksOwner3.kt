/*
 * Turns a component into a Koin ViewModelOwner when invoked, keeping resolved view models in that
 * component's store.
 */
package fr.elnobex.edl.app.ui.details.product

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

private class ComponentCallbacksOwner3(private val callbacks: ComponentCallbacks) : () -> ViewModelOwner {
    /**
     * The store cast is hard and throws ClassCastException on failure, while the saved-state cast
     * is soft and yields null.
     */
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(
            callbacks as ViewModelStoreOwner,
            callbacks as? SavedStateRegistryOwner
        )
}
