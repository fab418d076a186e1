/*
 * Exposes the instance returned by ToastManager.getInstance to Koin for injection.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.app.manager.ToastManager

import org.koin.core.definition.Definition

val ToastManagerDefinition: Definition<ToastManager> = {
    ToastManager.getInstance()
}
