/*
 * Wraps the component as a Koin ViewModelOwner; a component that is not a ViewModelStoreOwner
 * makes the cast throw, and a missing SavedStateRegistryOwner only yields null.
 */
package fr.elnobex.edl.app.ui

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerProvider2 (private val callbacks: ComponentCallbacks) : () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner = ViewModelOwner.from((callbacks as ViewModelStoreOwner), callbacks as? SavedStateRegistryOwner)
}
