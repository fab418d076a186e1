/*
 * Declares fetching a single news item by id, with null as a possible result. newInstance builds
 * NewsRepositoryImpl from the news API and the event manager.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.news.item.NewsItem
import fr.elnobex.edl.data.networking.api.NewsApi

interface NewsRepository {
  suspend fun getNewsByID(id: Int): NewsItem?

  companion object {
    fun newInstance(
      api: NewsApi,
      eventManager: EventManager
    ): NewsRepository = NewsRepositoryImpl(api, eventManager)
  }
}
