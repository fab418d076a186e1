/*
 * Koin definition that builds the avatar repository from the avatar DAO, a Play asset pack manager
 * and the event manager.
 */
package fr.elnobex.edl.di

import com.google.android.play.core.assetpacks.AssetPackManagerFactory

import fr.elnobex.edl.data.database.dao.AvatarDao
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.repository.AvatarRepository

import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

val AvatarRepositoryDefinition: Definition<AvatarRepository> = {
    val avatarDao: AvatarDao = get()
    val assetPackManager = AssetPackManagerFactory.getInstance(androidApplication())
    val eventManager: EventManager = get()
    AvatarRepository.newInstance(
        dao = avatarDao,
        assetPackManager = assetPackManager,
        eventManager = eventManager
    )
}
