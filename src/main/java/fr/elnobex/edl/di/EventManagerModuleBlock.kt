/*
 * Registers EventManager in the passed Koin module as a single, built lazily through newInstance.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.manager.EventManager
import org.koin.core.module.Module

internal object EventManagerModuleBlock : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    module.single<EventManager> {
      EventManager.newInstance()
    }
  }
}
