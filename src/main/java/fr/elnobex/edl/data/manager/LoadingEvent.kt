package fr.elnobex.edl.data.manager

/**
 * This class should be used to notify user that an operation is running.
 */
class LoadingEvent(content: Int = NO_MESSAGE): Event<Int>(Event.Status.Loading, content) {

    companion object {
        const val NO_MESSAGE = -1
    }
}
