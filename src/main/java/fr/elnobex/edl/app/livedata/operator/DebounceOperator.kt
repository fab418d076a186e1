/*
 * Delays each source value by `time` milliseconds on the main dispatcher. When a newer value
 * arrives before the delay ends, the older pending value is never emitted.
 */
package fr.elnobex.edl.app.livedata.operator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun <T> LiveData<T>.debounce(time: Long): LiveData<T> {
    val scope = CoroutineScope(Dispatchers.Main)
    val mediator = MediatorLiveData<T>()
    var job: DisposableHandle? = null

    mediator.addSource(this) { value: T ->
        // Dropping the previous completion handler keeps only the latest value
        job?.dispose()

        // The completion handler fires on cancellation as well as on normal completion.
        job = scope.launch { delay(time) }.invokeOnCompletion {
            mediator.value = value
        }
    }

    return mediator
}
