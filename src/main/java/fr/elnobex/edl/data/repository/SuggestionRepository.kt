/*
 * Declares suspend lookups of one bookstore or one reading list by numeric id, with a companion
 * factory that returns SuggestionRepositoryImpl behind this interface.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes
import fr.elnobex.edl.data.model.store.StoreSharedType
import fr.elnobex.edl.data.networking.api.SuggestionApi

interface SuggestionRepository {

    suspend fun getBookStore(id: Int): StoreSharedType.StoreRemote?
    suspend fun getReadingListByID(id: Int): ReadingListSharedTypes.FullReadingList?

    companion object {
        fun newInstance(api: SuggestionApi, eventManager: EventManager): SuggestionRepository =
            SuggestionRepositoryImpl(api, eventManager)
    }
}
