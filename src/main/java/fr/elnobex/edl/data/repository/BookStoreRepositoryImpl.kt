/*
 * Reads and changes the user's chosen bookstore and searches bookstores through BookStoreApi,
 * running each network call on Dispatchers.IO. Every method first posts a LoadingEvent to the
 * EventManager, then a SuccessEvent or an ErrorEvent. The two user bookstore methods also push
 * their result into userBookStore for observers. Exceptions never escape: each failure becomes an
 * ErrorEvent and a null or empty result.
 */
package fr.elnobex.edl.data.repository

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import fr.elnobex.edl.R
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.NoContentException
import fr.elnobex.edl.data.model.address.AddressSharedType.AddressRemote
import fr.elnobex.edl.data.model.search.ResultSharedType.ResultItemRemote
import fr.elnobex.edl.data.networking.api.BookStoreApi
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource.GeoLocation
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource.Model
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BookStoreRepositoryImpl(private val api: BookStoreApi,
                                       private val eventManager: EventManager,
                                       private val preferences: SharedPreferences) :
    BookStoreRepository {

        /**
         * Starts as null. Values are set with postValue because the writes happen on an IO thread,
         * where setValue is not allowed.
         */
        override var userBookStore: MutableLiveData<AddressRemote?> = MutableLiveData(null)

        /**
         * Returns the user's bookstore address, or null when there is none or the call failed.
         */
        override suspend fun getUserBookStore(): AddressRemote? {
            eventManager.postEvent(LoadingEvent())
            return withContext(Dispatchers.IO) {
                try {
                    // With no "access_token" in preferences, the request is skipped: the live data
                    // is cleared and the call reports success with a null result.
                    if (preferences.getString("access_token", null) == null) {
                        userBookStore.postValue(null)
                        eventManager.postEvent(SuccessEvent())
                        return@withContext null
                    }

                    val response = api.getUserBookStore()

                    // A 204 here means the user has no bookstore and counts as a normal null
                    // result, unlike the search below where 204 is an error.
                    val value = if (response.code() == 204) {
                        null
                    } else {
                        if (!response.isSuccessful) {
                            throw IllegalStateException("Response is not a success, code was ${response.code()}")
                        }
                        // A success response without a body is treated as a failure.
                        val body = response.body() ?: throw IllegalStateException("Body is null")
                        body.data
                    }
                    // The live data is updated before the SuccessEvent, so observers already have
                    // the new value when success is reported.
                    userBookStore.postValue(value)
                    eventManager.postEvent(SuccessEvent())
                    value
                } catch (exception: Exception) {
                    // On any failure, including a non-success code, userBookStore keeps its
                    // previous value.
                    eventManager.postEvent(ErrorEvent(exception = exception))
                    null
                }
            }
        }

        /**
         * Unlike getUserBookStore, this makes no token check before calling the API.
         */
        override suspend fun updateUserBookStore(bookStoreID: Int): AddressRemote? {
            eventManager.postEvent(LoadingEvent())
            return withContext(Dispatchers.IO) {
                try {

                    val response = api.patchUserBookStore(bookStoreID)

                    // A 204 also counts as successful, but it carries no body, so it ends in the
                    // "Body is null" error.
                    if (!response.isSuccessful) {
                        throw IllegalStateException("Response is not a success, code was ${response.code()}")
                    } else {
                        val body = response.body() ?: throw IllegalStateException("Body is null")
                        val value = body.data
                        userBookStore.postValue(value)
                        // The returned address replaces userBookStore, and the success event
                        // carries the update-success string resource.
                        eventManager.postEvent(SuccessEvent(R.string.book_store_list_update_success))
                        value
                    }
                } catch (e: Exception) {
                    eventManager.postEvent(ErrorEvent(exception = e))
                    null
                }
            }
        }

        /**
         * Builds
         * {"filters":{"model":Model.BookStore.value,"geolocation":{"latitude":…,"longitude":…}}},
         * and leaves out "geolocation" when geoLocation is null.
         */
        override suspend fun getBookstoresByLocation(geoLocation: GeoLocation?): List<ResultItemRemote> {
            val query = JsonObject().apply {
                add("filters", JsonObject().apply {
                    addProperty("model", Model.BookStore.value)
                    // Geolocation filter is only sent when a location is known
                    if (geoLocation != null) {
                        add("geolocation", JsonObject().apply {
                            addProperty("latitude", geoLocation.latitude)
                            addProperty("longitude", geoLocation.longitude)
                        })
                    }
                })
            }

            eventManager.postEvent(LoadingEvent())
            return withContext(Dispatchers.IO) {
                try {
                    val response = api.searchAllInitial(query)

                    // Here an empty result is an error: the NoContentException is caught below and
                    // turned into an ErrorEvent and an empty list.
                    if (response.code() == 204) {
                        throw NoContentException()
                    }
                    if (!response.isSuccessful) {
                        throw IllegalStateException("Response is not a success")
                    }
                    val searchResult = response.body() ?: throw IllegalStateException("Body is null")

                    val (value, pagination) = searchResult.let {
                        val listResult = it.data
                        // A missing meta fails the whole call, even though the list comes from
                        // data.
                        val paginationResult = it.meta ?: throw IllegalStateException("`meta` in body is null")
                        listResult to paginationResult
                    }

                    // Keeps at most the first four results: ten hits give four, two hits give two.
                    val bookStores = value.take(4)
                    eventManager.postEvent(SuccessEvent())
                    bookStores
                } catch (exception: Exception) {
                    eventManager.postEvent(ErrorEvent(exception = exception))
                    // Callers get the same empty list for a failure as for no results; only the
                    // ErrorEvent tells the two apart.
                    emptyList()
                }
            }
        }
    }
