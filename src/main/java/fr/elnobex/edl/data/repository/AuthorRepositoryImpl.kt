/*
 * Fetches authors from AuthorApi and reports each network attempt to EventManager: a LoadingEvent
 * first, then a SuccessEvent or an ErrorEvent. getSixthAuthors keeps up to six authors in memory
 * after the first success, so later calls skip the network and post no events. getAuthorByID never
 * caches. Both return null on failure.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.networking.api.AuthorApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [AuthorRepository] interface implementation.
 */
internal class AuthorRepositoryImpl(
    private val api: AuthorApi,
    private val eventManager: EventManager
) : AuthorRepository {

    /** Author cached list. */
    private var _sixthAuthors: List<AuthorSharedType.LightAuthor>? = null

    override suspend fun getSixthAuthors(): List<AuthorSharedType.LightAuthor>? {
        return withContext(Dispatchers.IO) {
            // If author is cached, return it.
            if (_sixthAuthors != null) {
                // A cached list returns at once, with no loading or success event.
                return@withContext _sixthAuthors
            }

            // Otherwise, call the Web service.
            try {
                eventManager.postEvent(LoadingEvent())

                val response = api.getAllAuthorsRandom()
                if (response.isSuccessful) {
                    // A missing body throws, so the catch below reports it as an ErrorEvent.
                    val body = response.body() ?: error("Body is null")
                    val authorWrapper = body.data
                    // Keep at most six authors; when fewer come back, all of them are kept.
                    val authorSubList = authorWrapper.take(6)

                    // Save this response.
                    _sixthAuthors = authorSubList

                    eventManager.postEvent(SuccessEvent())
                    authorSubList
                } else {
                    // A failed response, such as code 404, becomes an exception carrying that code
                    // and goes to the same catch.
                    error("Response is not a success, code was ${response.code()}")
                }
            } catch (e: Exception) {
                // The cache stays null after a failure, so the next call tries the network again.
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    override suspend fun getAuthorByID(authorID: Int): AuthorSharedType.FullAuthor? {
        // Unlike getSixthAuthors, the loading event is posted before the switch to the IO
        // dispatcher.
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            try {
                val response = api.getAuthorByID(authorID)
                if (response.isSuccessful) {
                    val body = response.body() ?: error("Body is null")
                    // A failed cast throws ClassCastException, which the catch also reports as an
                    // ErrorEvent.
                    val author = body.data as AuthorSharedType.FullAuthor
                    eventManager.postEvent(SuccessEvent())
                    author
                } else {
                    error("Response is not a success, code was ${response.code()}")
                }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }
}
