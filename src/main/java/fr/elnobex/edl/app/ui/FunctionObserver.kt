/*
 * Adapts a Kotlin function to a LiveData Observer, passing each changed value straight to that
 * function.
 */
package fr.elnobex.edl.app.ui

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(t: T) {
        function(t)
    }

    /**
     * Exposing the wrapped function lets equals and hashCode compare by function, so two wrappers
     * of one function are equal and hash alike.
     */
    override fun getFunctionDelegate(): Function<*> = function

    // Equal to any observer that adapts the same function
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun hashCode(): Int = function.hashCode()
}
