package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.Observer

internal class ProfileViewModelObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(result: T) {
        function(result)
    }

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        other is ProfileViewModelObserver<*> && function == other.function

    /**
     * Hash follows the wrapped function so it stays consistent with equals.
     */
    override fun hashCode(): Int = function.hashCode()
}
