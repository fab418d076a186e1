/*
 * Exposes a Float flow that, each time it is collected, collects the untyped source through a
 * SpecialMappedCollector built with the owner.
 */
package fr.elnobex.edl.service.audiobook.controller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMappedFlow(
    private val source: Flow<Any?>,
    private val owner: AudioBookPlayerControllerImpl,
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        source.collect(SpecialMappedCollector(collector, owner))
    }

}
