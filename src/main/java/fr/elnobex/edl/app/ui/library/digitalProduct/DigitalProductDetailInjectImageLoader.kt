/*
 * Supplies an ImageLoader on demand. Each call asks Koin, through the given component callbacks,
 * for a loader that matches the stored qualifier and parameter factory.
 */
package fr.elnobex.edl.app.ui.library.digitalProduct

import android.content.ComponentCallbacks

import coil.ImageLoader

import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DigitalProductDetailInjectImageLoader(private val callbacks: ComponentCallbacks,
                                            private val qualifier: Qualifier?,
                                            private val parameters: (() -> ParametersHolder)?)
    : () -> ImageLoader {

    /**
     * Koin resolves the loader on every call. Whether the same instance comes back depends on how
     * the loader is declared in Koin.
     */
    override fun invoke(): ImageLoader = callbacks.get(qualifier, parameters)
}
