/*
 * Fetches the EventManager from Koin with plain get on the component, so unlike the view model
 * providers it needs no ViewModelOwner.
 */
package fr.elnobex.edl.app.ui

import android.content.ComponentCallbacks

import fr.elnobex.edl.data.manager.EventManager

import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class EventManagerProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier? = null,
        private val parameters: (() -> ParametersHolder)? = null
) : () -> EventManager {

    override fun invoke(): EventManager = callbacks.get(qualifier, parameters)
}
