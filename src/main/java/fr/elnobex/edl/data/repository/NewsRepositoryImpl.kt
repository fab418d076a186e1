/*
 * Fetches one news item by id from NewsApi on the IO dispatcher. It posts a LoadingEvent to
 * EventManager first, then a SuccessEvent when the body's data casts to NewsItem, or an ErrorEvent
 * holding the caught exception. Any failure, including a non-success status or a null body,
 * returns null instead of throwing.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.news.item.NewsItem
import fr.elnobex.edl.data.networking.api.NewsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewsRepositoryImpl(private val api: NewsApi, private val eventManager: EventManager) :
    NewsRepository {

    override suspend fun getNewsByID(id: Int): NewsItem? {
        eventManager.postEvent(LoadingEvent())

        return withContext(Dispatchers.IO) {
            try {
                val response = api.getNewsByID(id)
                if (response.isSuccessful) {
                    response.body()?.let {
                        // If data is not a NewsItem, this throws ClassCastException, which the
                        // catch below turns into an ErrorEvent and a null result.
                        val data = it.data as NewsItem
                        eventManager.postEvent(SuccessEvent())
                        data
                    } ?: throw IllegalStateException("Body is null")
                } else {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
            } catch (exception: Exception) {
                eventManager.postEvent(ErrorEvent(exception = exception))
                null
            }
        }
    }
}
