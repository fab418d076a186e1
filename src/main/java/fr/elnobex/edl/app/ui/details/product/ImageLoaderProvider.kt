/*
 * Looks up a Coil ImageLoader in Koin through the given component, such as a fragment, each time
 * it is invoked, passing the optional qualifier and parameters straight through.
 */
package fr.elnobex.edl.app.ui.details.product

import android.content.ComponentCallbacks
import coil.ImageLoader
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ImageLoaderProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ImageLoader {
    override fun invoke(): ImageLoader {
        return callbacks.get(qualifier, parameters)
    }
}
