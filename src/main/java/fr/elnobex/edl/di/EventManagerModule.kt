/*
 * Builds a Koin module from EventManagerModuleBlock whose definitions are created eagerly at
 * start.
 */
package fr.elnobex.edl.di

import org.koin.dsl.module

val eventManagerModule = module(createdAtStart = true, moduleDeclaration = EventManagerModuleBlock)
