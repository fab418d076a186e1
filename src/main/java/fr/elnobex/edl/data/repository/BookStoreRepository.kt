/*
 * Defines the bookstore contract: it looks up bookstores near an optional location, reads the
 * user's bookstore and changes it by ID. The current choice is exposed as mutable LiveData that
 * observers can watch. The factory builds the implementation from an API, an event manager and
 * shared preferences.
 */
package fr.elnobex.edl.data.repository

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.networking.api.BookStoreApi
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource

interface BookStoreRepository {
    var userBookStore: MutableLiveData<AddressSharedType.AddressRemote?>
    suspend fun getBookstoresByLocation(geoLocation: SearchDataSource.GeoLocation?): List<ResultSharedType.ResultItemRemote>?
    suspend fun getUserBookStore(): AddressSharedType.AddressRemote?
    suspend fun updateUserBookStore(bookStoreID: Int): AddressSharedType.AddressRemote?

    companion object {
        // Hides BookStoreRepositoryImpl behind the interface, giving it the preferences it needs.
        fun newInstance(
            api: BookStoreApi,
            eventManager: EventManager,
            preferences: SharedPreferences
        ): BookStoreRepository =
            BookStoreRepositoryImpl(api, eventManager, preferences)
    }
}
