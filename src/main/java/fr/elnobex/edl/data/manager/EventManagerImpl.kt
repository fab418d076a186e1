package fr.elnobex.edl.data.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

internal class EventManagerImpl : EventManager {

    override fun getErrorChannel(): LiveData<ErrorEvent> {
        return errorChannel
    }

    override fun getSuccessChannel(): LiveData<SuccessEvent> {
        return successChannel
    }

    override fun getLoadingChannel(): LiveData<LoadingEvent> {
        return loadingChannel
    }

    override fun postEvent(event: Event<*>) {
        // postValue can be called from any thread, but posts made before the main thread runs
        // collapse into the last one.
        _events.postValue(event)
    }

    /**
     * Must stay declared above the channels, because their initializers pass it to addSource and
     * would see null otherwise.
     */
    private val _events = MutableLiveData<Event<*>>()

    private val errorChannel = MediatorLiveData<ErrorEvent>().apply {
        addSource(_events) { event ->
            if (event.status == Event.Status.Error) {
                this.postValue(event as ErrorEvent)
            }
        }
    }

    private val successChannel = MediatorLiveData<SuccessEvent>().apply {
        addSource(_events) { event ->
            if (event.status == Event.Status.Success) {
                this.postValue(event as SuccessEvent)
            }
        }
    }

    private val loadingChannel = MediatorLiveData<LoadingEvent>().apply {
        addSource(_events) { event ->
            if (event.status == Event.Status.Loading) {
                this.postValue(event as LoadingEvent)
            }
        }
    }
}
