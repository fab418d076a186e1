/*
 * Fans events posted to one shared MutableLiveData out to three MediatorLiveData channels, each
 * forwarding only its own status and casting to its subclass. Sources are watched only while a
 * channel has active observers, and several postValue calls before dispatch keep just the last
 * event.
 */
package fr.elnobex.edl.data.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

internal class EventManagerImpl : EventManager {

    override fun postEvent(event: Event<*>) {
        _events.postValue(event)
    }

    /**
     * Must stay declared before the channels, because their initializers pass it to addSource as
     * they run in order.
     */
    private val _events = MutableLiveData<Event<*>>()

    override val errorChannel: LiveData<ErrorEvent> = MediatorLiveData<ErrorEvent>().apply {
        addSource(_events) { event ->
            if (event.status == Event.Status.Error) {
                this.postValue(event as ErrorEvent)
            }
        }
    }

    override val successChannel: LiveData<SuccessEvent> = MediatorLiveData<SuccessEvent>().apply {
        addSource(_events) { event ->
            if (event.status == Event.Status.Success) {
                this.postValue(event as SuccessEvent)
            }
        }
    }

    override val loadingChannel: LiveData<LoadingEvent> = MediatorLiveData<LoadingEvent>().apply {
        addSource(_events) { event ->
            if (event.status == Event.Status.Loading) {
                this.postValue(event as LoadingEvent)
            }
        }
    }
}
