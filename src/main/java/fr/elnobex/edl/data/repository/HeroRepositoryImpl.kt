/*
 * Fetches one full hero by id through HeroApi on the IO dispatcher and reports progress through
 * EventManager. A LoadingEvent is posted before the request and a SuccessEvent once the body is
 * read. Any failure posts an ErrorEvent carrying the exception and returns null.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.hero.HeroSharedType
import fr.elnobex.edl.data.networking.api.HeroApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HeroRepositoryImpl(
  private val api: HeroApi,
  private val eventManager: EventManager
) : HeroRepository {
  override suspend fun getHeroByID(id: Int): HeroSharedType.FullHero? {
    eventManager.postEvent(LoadingEvent())
    return withContext(Dispatchers.IO) {
      try {
        val response = api.getHeroByID(id)
        // A non-success HTTP code is thrown here so that it takes the same error-event path as
        // network failures.
        if (!response.isSuccessful) {
          throw IllegalStateException("Response is not a success, code was ${response.code()}")
        }

        // A body whose data is not a FullHero fails the cast below, and that error is also
        // reported as an ErrorEvent.
        val body = response.body() ?: throw IllegalStateException("Body is null")
        (body.data as HeroSharedType.FullHero).also {
          eventManager.postEvent(SuccessEvent())
        }
      } catch (e: Exception) {
        eventManager.postEvent(ErrorEvent(exception = e))
        null
      }
    }
  }
}
