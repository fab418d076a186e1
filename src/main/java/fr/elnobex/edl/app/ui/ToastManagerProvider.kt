/*
 * Fetches the ToastManager from Koin with plain get on the component, taking an optional qualifier
 * and parameters and no ViewModelOwner.
 */
package fr.elnobex.edl.app.ui

import android.content.ComponentCallbacks

import fr.elnobex.edl.app.manager.ToastManager

import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ToastManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> ToastManager {

    override fun invoke(): ToastManager = callbacks.get(qualifier, parameters)
}
