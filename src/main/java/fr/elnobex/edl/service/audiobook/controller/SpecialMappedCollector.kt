package fr.elnobex.edl.service.audiobook.controller

import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMappedCollector(
    private val downstream: FlowCollector<Float>,
    private val owner: AudioBookPlayerControllerImpl,
) : FlowCollector<Any?> {
    /**
     * Hands each value of the source on as the Float it holds (the progress ratio of
     * ProgressPercentMapper).
     */
    override suspend fun emit(value: Any?) {
        downstream.emit(value as Float)
    }
}
