/*
 * Returns a MediatorLiveData that re-emits each value from the receiver unchanged, after first
 * running block on it.
 */
package fr.elnobex.edl.app.livedata.operator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Intercept values
 */
fun <T> LiveData<T>.onNext(block: (T) -> Unit): LiveData<T> {
    val data = MediatorLiveData<T>()
    data.addSource(this) {
        block.invoke(it)
        data.value = it
    }
    return data
}
