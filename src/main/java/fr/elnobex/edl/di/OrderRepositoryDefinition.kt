/*
 * Koin definition that assembles the order repository from the order API and the event manager,
 * both resolved from the container whenever this block runs.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.networking.api.OrderApi
import fr.elnobex.edl.data.repository.OrderRepository

import org.koin.core.definition.Definition

val OrderRepositoryDefinition: Definition<OrderRepository> = {
    val orderApi: OrderApi = get()
    val eventManager: EventManager = get()
    OrderRepository.newInstance(api = orderApi, eventManager = eventManager)
}
