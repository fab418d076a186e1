/*
 * Builds a Koin ViewModelOwner from the component, which must be a ViewModelStoreOwner or the hard
 * cast throws; saved state is only attached when it is also a SavedStateRegistryOwner.
 */
package fr.elnobex.edl.app.ui

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerProvider1 (private val callbacks: ComponentCallbacks) : () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner = ViewModelOwner.from((callbacks as ViewModelStoreOwner), callbacks as? SavedStateRegistryOwner)
}
