/*
 * Fetches the Coil ImageLoader from Koin each time invoke is called, using the given qualifier and
 * parameters.
 */
package fr.elnobex.edl.app.ui.library

import android.content.ComponentCallbacks
import coil.ImageLoader
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ImageLoaderProvider(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<ImageLoader> {
    override fun invoke(): ImageLoader {
        // With a null qualifier Koin resolves the unqualified ImageLoader definition and throws if
        // none is declared.
        return callbacks.get<ImageLoader>(qualifier, parameters)
    }
}
