/*
 * Makes a Koin ViewModelOwner from the component: the ViewModelStoreOwner cast throws on mismatch,
 * while the SavedStateRegistryOwner cast falls back to null.
 */
package fr.elnobex.edl.app.ui

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerProvider4 (private val callbacks: ComponentCallbacks) : () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner = ViewModelOwner.from((callbacks as ViewModelStoreOwner), callbacks as? SavedStateRegistryOwner)
}
