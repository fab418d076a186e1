/*
 * Turns the component into a Koin ViewModelOwner, casting hard to ViewModelStoreOwner and softly
 * to SavedStateRegistryOwner, so only the first cast can fail.
 */
package fr.elnobex.edl.app.ui

import android.content.ComponentCallbacks

import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerProvider3 (private val callbacks: ComponentCallbacks) : () -> ViewModelOwner {

    override fun invoke(): ViewModelOwner = ViewModelOwner.from((callbacks as ViewModelStoreOwner), callbacks as? SavedStateRegistryOwner)
}
