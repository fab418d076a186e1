/*
 * Defines one entry point for posting events and three LiveData channels, one per status, for
 * observers to watch; EventListener supplies hooks that return false by default, and newInstance
 * builds the internal implementation.
 */
package fr.elnobex.edl.data.manager

import androidx.lifecycle.LiveData

interface EventManager {

    fun postEvent(event: Event<*>)

    val loadingChannel: LiveData<LoadingEvent>

    val successChannel: LiveData<SuccessEvent>

    val errorChannel: LiveData<ErrorEvent>

    interface EventListener {
        fun onSuccessEvent(message: Int): Boolean {
            return false
        }

        fun onLoadingEvent(): Boolean {
            return false
        }

        fun onErrorEvent(message: Int, exception: Exception?): Boolean {
            return false
        }

        fun onErrorEvent(message: String, exception: Exception?): Boolean {
            return false
        }
    }

    companion object {
        fun newInstance(): EventManager {
            return EventManagerImpl()
        }
    }
}
