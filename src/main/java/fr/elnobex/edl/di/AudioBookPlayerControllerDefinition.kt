/*
 * Koin definition that builds the audiobook player controller from the application context, the
 * AudioPlayerRepository resolved from the container, and the component name obtained by calling
 * componentNameOf on the application.
 */
package fr.elnobex.edl.di

import fr.elnobex.edl.data.repository.AudioPlayerRepository
import fr.elnobex.edl.service.audiobook.controller.AudioBookPlayerController

import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

val AudioBookPlayerControllerDefinition: Definition<AudioBookPlayerController> = {
    val audioPlayerRepository: AudioPlayerRepository = get()
    AudioBookPlayerController.getInstance(
        context = androidApplication(),
        playerRepository = audioPlayerRepository,
        componentName = androidApplication().componentNameOf()
    )
}
