package fr.elnobex.edl.app.livedata.operator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

// Emits the collected values as a list every time `size` values have been received.
fun <T> LiveData<T>.buffer(size: Int): LiveData<List<T>> {
    val mediator = MediatorLiveData<List<T>>()
    val buffer = mutableListOf<T>()

    mediator.addSource(this) { value: T ->
        buffer.add(value)

        // Only full batches emit: size 3 turns a,b,c,d into [a,b,c] and holds d.
        if (buffer.size == size) {
            mediator.value = buffer.toList()
            buffer.clear()
        }
    }

    return mediator
}
