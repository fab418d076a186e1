package fr.elnobex.edl.data.manager

/**
 * This class is used to post events inside a [Channel] for a one time consuming, and support like
 * a push notification.
 *
 * [content] returns the content of this Event even if it's already been handled. It has to be used
 * only when the consumer is sure the event content is consumed only one time.
 */
sealed class Event<out T> (val status: Status, val content: T?) {
    enum class Status {
        Loading,
        Success,
        Error
    }

    /**
     * Tracked per instance: the first consumer gets the content, every later call gets null.
     */
    private var _hasBeenHandled = false

    /**
     * Returns the content of this Event and prevents its use again.
     */
    private fun getContentIfNotHandled(): T? {
        return if (_hasBeenHandled) {
            null
        } else {
            _hasBeenHandled = true
            content
        }
    }

    /**
     * Use the content of this Event with a given [action] that will be invoked if the content
     * hasn't be used before.
     */
    fun useContent(action: (T) -> Unit) {
        // Null content skips action but still marks the event handled.
        getContentIfNotHandled()?.let(action)
    }
}
