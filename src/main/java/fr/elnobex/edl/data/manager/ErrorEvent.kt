/*
 * Error-status event carrying a string resource id, defaulting to the generic error message, plus
 * an optional exception and literal text.
 */
package fr.elnobex.edl.data.manager

import fr.elnobex.edl.R

/**
 * This class should be used to notify user of an error.
 */
class ErrorEvent(
    content: Int = R.string.error_generic_message,
    val exception: Exception? = null,
    val contentString: String? = null
) : Event<Int>(Event.Status.Error, content) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorEvent) return false

        // Only exception messages are compared, so events with different content or text, or with
        // two null exceptions, still count as equal.
        if (exception?.message != other.exception?.message) return false

        return true
    }

    override fun hashCode(): Int {
        return exception?.message?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ErrorEvent(exception=$exception)"
    }
}
