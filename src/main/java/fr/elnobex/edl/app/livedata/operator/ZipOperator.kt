/*
 * Derives one LiveData from two, three or four sources through MediatorLiveData, which observes
 * each source only while the result is observed and recomputes on any source emission. The
 * variants handle unset sources differently: zip_2 and zip_4 wait until the other sources hold
 * non-null values, while zip_3 calls transform with nulls.
 */
package fr.elnobex.edl.app.livedata.operator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Combine several LiveDatas
 */
fun <T, S, R> zip_2(
    firstLiveData: LiveData<T>,
    secondLiveData: LiveData<S>,
    transform: (T, S) -> R
): LiveData<R> {
    val data = MediatorLiveData<R>()

    data.addSource(firstLiveData) {
        // A null or never-set value on the other side suppresses emission. For example, if first
        // emits 1 before second has a value, nothing is emitted; when second later emits "a", the
        // result is transform(1, "a").
        secondLiveData.value?.let { secondValue ->
            data.value = transform(it, secondValue)
        }
    }

    data.addSource(secondLiveData) {
        firstLiveData.value?.let { firstValue ->
            data.value = transform(firstValue, it)
        }
    }

    return data
}

/**
 * This name is needed because the extension compiles to the same JVM signature (LiveData,
 * LiveData, Function2) as the top-level zip_2.
 */
@JvmName("zipWith")
fun <T, S, R> LiveData<T>.zip_2(secondLiveData: LiveData<S>, transform: (T, S) -> R): LiveData<R> =
    zip_2(this, secondLiveData, transform)

// Values not yet emitted by the other sources are passed to transform as they are (possibly null)
fun <A, B, C, R> zip_3(
    firstLiveData: LiveData<A>,
    secondLiveData: LiveData<B>,
    thirdLiveData: LiveData<C>,
    transform: (A?, B?, C?) -> R
): LiveData<R> {
    val data = MediatorLiveData<R>()

    data.addSource(firstLiveData) {
        // The other sources' current values are read at emission time rather than cached from
        // their earlier emissions.
        data.value = transform(it, secondLiveData.value, thirdLiveData.value)
    }

    data.addSource(secondLiveData) {
        data.value = transform(firstLiveData.value, it, thirdLiveData.value)
    }

    data.addSource(thirdLiveData) {
        data.value = transform(firstLiveData.value, secondLiveData.value, it)
    }

    return data
}

fun <A, B, C, D, R> zip_4(
    firstLiveData: LiveData<A>,
    secondLiveData: LiveData<B>,
    thirdLiveData: LiveData<C>,
    fourthLiveData: LiveData<D>,
    transform: (A, B, C, D) -> R
): LiveData<R> {
    val data = MediatorLiveData<R>()

    data.addSource(firstLiveData) {
        // Each early return drops this emission until all four sources hold non-null values, so
        // whichever source completes the set triggers the first result.
        val secondValue = secondLiveData.value ?: return@addSource
        val thirdValue = thirdLiveData.value ?: return@addSource
        val fourthValue = fourthLiveData.value ?: return@addSource
        data.value = transform(it, secondValue, thirdValue, fourthValue)
    }

    data.addSource(secondLiveData) {
        val firstValue = firstLiveData.value ?: return@addSource
        val thirdValue = thirdLiveData.value ?: return@addSource
        val fourthValue = fourthLiveData.value ?: return@addSource
        data.value = transform(firstValue, it, thirdValue, fourthValue)
    }

    data.addSource(thirdLiveData) {
        val firstValue = firstLiveData.value ?: return@addSource
        val secondValue = secondLiveData.value ?: return@addSource
        val fourthValue = fourthLiveData.value ?: return@addSource
        data.value = transform(firstValue, secondValue, it, fourthValue)
    }

    data.addSource(fourthLiveData) {
        val firstValue = firstLiveData.value ?: return@addSource
        val secondValue = secondLiveData.value ?: return@addSource
        val thirdValue = thirdLiveData.value ?: return@addSource
        data.value = transform(firstValue, secondValue, thirdValue, it)
    }

    return data
}
