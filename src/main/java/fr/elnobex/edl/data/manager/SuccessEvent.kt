package fr.elnobex.edl.data.manager

/**
 * This class should be used to notify user of an operation success.
 */
class SuccessEvent(content: Int = NO_MESSAGE): Event<Int>(Event.Status.Success, content) {

    companion object {
        const val NO_MESSAGE = -1
    }

    /**
     * Every SuccessEvent is equal to every other, whatever its message.
     */
    override fun equals(other: Any?): Boolean {
        return other is SuccessEvent
    }

    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }
}
