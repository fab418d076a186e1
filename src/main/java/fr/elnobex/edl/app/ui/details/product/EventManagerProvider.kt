/*
 * Looks up an EventManager in Koin through the given component, such as a fragment, each time it
 * is invoked, passing the optional qualifier and parameters straight through.
 */
package fr.elnobex.edl.app.ui.details.product

import android.content.ComponentCallbacks
import fr.elnobex.edl.data.manager.EventManager
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class EventManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> EventManager {
    override fun invoke(): EventManager {
        return callbacks.get(qualifier, parameters)
    }
}
