/*
 * Forwards only the source values that pass the predicate. Rejected values leave the current value
 * unchanged.
 */
package fr.elnobex.edl.app.livedata.operator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T> LiveData<T>.filter(predicate: (T) -> Boolean): LiveData<T> {
    val mediator = MediatorLiveData<T>()
    mediator.addSource(this) {
        if (predicate(it)) mediator.value = it
    }
    return mediator
}
