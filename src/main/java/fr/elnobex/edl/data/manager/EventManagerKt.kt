/*
 * Observes a channel for the owner's lifecycle and runs action with each event's content only
 * once.
 */
@file:JvmName("EventManagerKt")

package fr.elnobex.edl.data.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <X, Y: Event<X>> LiveData<Y>.observeEvent(owner: LifecycleOwner, action: (X) -> Unit) {
    this.observe(owner, Observer { event -> event.useContent { action(it) } })
}
