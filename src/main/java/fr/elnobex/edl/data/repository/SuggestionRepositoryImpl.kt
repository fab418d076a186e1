/*
 * Loads one reading list or one bookstore by id from SuggestionApi and unwraps the data field of
 * the response body. Both methods post LoadingEvent before switching to Dispatchers.IO. They then
 * post SuccessEvent and return the value, or post ErrorEvent with the caught exception and return
 * null. Failure reasons therefore reach callers only through EventManager.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes
import fr.elnobex.edl.data.model.store.StoreSharedType
import fr.elnobex.edl.data.networking.api.SuggestionApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SuggestionRepositoryImpl(
    private val api: SuggestionApi,
    private val eventManager: EventManager
) : SuggestionRepository {
    override suspend fun getReadingListByID(id: Int): ReadingListSharedTypes.FullReadingList? {
        eventManager.postEvent(LoadingEvent())

        return withContext(Dispatchers.IO) {
            try {
                val response = api.getReadingList(id)

                // A 2xx reply with no body, a non-2xx code, or data of another type all throw here
                // and end as ErrorEvent plus null.
                val result = if (response.isSuccessful) (response.body() ?: throw IllegalStateException("Body is null")).data as ReadingListSharedTypes.FullReadingList else throw IllegalStateException("Response is not a success, code was ${response.code()}")
                eventManager.postEvent(SuccessEvent())
                result
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    override suspend fun getBookStore(id: Int): StoreSharedType.StoreRemote? {
        eventManager.postEvent(LoadingEvent())

        return withContext(Dispatchers.IO) {
            try {
                // The bookstore endpoint takes the id as a string, so 42 is sent as "42". The
                // reading list endpoint takes the Int directly.
                val response = api.getBookStore(id.toString())

                val result = if (response.isSuccessful) (response.body() ?: throw IllegalStateException("Body is null")).data as StoreSharedType.StoreRemote else throw IllegalStateException("Response is not a success, code was ${response.code()}")
                eventManager.postEvent(SuccessEvent())
                result
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }
}
