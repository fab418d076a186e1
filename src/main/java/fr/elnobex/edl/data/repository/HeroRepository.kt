/*
 * Declares a single lookup of a full hero by ID, plus a factory that builds HeroRepositoryImpl
 * from a HeroApi and an EventManager.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.hero.HeroSharedType
import fr.elnobex.edl.data.networking.api.HeroApi

interface HeroRepository {
	companion object {
		fun newInstance(api: HeroApi, eventManager: EventManager): HeroRepository {
			return HeroRepositoryImpl(api, eventManager)
		}
	}

	suspend fun getHeroByID(id: Int): HeroSharedType.FullHero?
}
