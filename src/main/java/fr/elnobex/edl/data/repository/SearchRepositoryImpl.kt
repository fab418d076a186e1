/*
 * Fetches the filter catalogue and runs two kinds of product search against SearchApi, building
 * each search request as a Gson JSON body under a "filters" object. Every call follows the same
 * sequence. It posts LoadingEvent on the caller's context and switches to Dispatchers.IO for the
 * request. It then posts SuccessEvent and returns the data, or posts ErrorEvent with the caught
 * exception and returns null. Callers therefore see only null on failure and get the reason
 * through EventManager.
 */
package fr.elnobex.edl.data.repository

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.filter.FilterSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.networking.api.SearchApi
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps no mutable state of its own, so events from concurrent calls all land, interleaved, on the
 * one shared eventManager.
 */
internal class SearchRepositoryImpl(
    private val api: SearchApi,
    private val eventManager: EventManager
) : SearchRepository {
    override suspend fun getAllFormatAndTheme(): FilterSharedType.FiltersAndFormats? {
        eventManager.postEvent(LoadingEvent())

        return withContext(Dispatchers.IO) {
            try {
                val response = api.getFilters()

                // A 2xx reply with a null body, such as a 204, becomes an exception here and ends
                // as ErrorEvent plus null, because this method has no 204 case unlike the two
                // searches.
                val result = if (response.isSuccessful) response.body() ?: throw IllegalStateException("Body is null") else throw IllegalStateException("Response is not a success, code was ${response.code()}")
                eventManager.postEvent(SuccessEvent())
                result
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    override suspend fun searchProductWithAgeAndTheme(
        ageRanges: List<ProfileType.Kid.AgeRange>?,
        themeID: Int,
        model: SearchDataSource.Model
    ): List<ResultSharedType.ResultItemRemote>? {
        eventManager.postEvent(LoadingEvent())

        return withContext(Dispatchers.IO) {
            try {
                // Example: model value M, two age ranges and themeID 7 give
                // {"filters":{"model":M,"ages":[a1,a2],"themes":[7]}}. With null or empty
                // ageRanges the "ages" key is left out entirely.
                val body = JsonObject().apply {
                    add("filters", JsonObject().apply {
                        addProperty("model", model.value)
                        when {
                            !ageRanges.isNullOrEmpty() -> {
                                add("ages", JsonArray().apply {
                                    ageRanges.forEach { age ->
                                        add(age.asJsonTuple())
                                    }
                                })
                            }
                        }
                        // Always holds exactly one theme id.
                        add("themes", JsonArray().apply {
                            add(themeID)
                        })
                    })
                }

                val response = api.searchProductWithTheme(body)

                // 204 means no content: an empty result rather than an error
                val result: List<ResultSharedType.ResultItemRemote> = if (response.code() == 204) {
                    emptyList()
                } else {
                    // If the body's data is not a List, the cast throws inside the try and is
                    // reported like any other failure.
                    if (response.isSuccessful) (response.body() ?: throw IllegalStateException("Body is null")).data as List<ResultSharedType.ResultItemRemote> else throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
                eventManager.postEvent(SuccessEvent())
                result
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    override suspend fun searchProductWithModelAndTypeAndAge(
        model: SearchDataSource.Model,
        type: SearchDataSource.Type?,
        ageRanges: List<ProfileType.Kid.AgeRange>?
    ): List<ResultSharedType.ResultItemRemote>? {
        eventManager.postEvent(LoadingEvent())

        return withContext(Dispatchers.IO) {
            try {
                val body = JsonObject().apply {
                    add("filters", JsonObject().apply {
                        addProperty("model", model.value)
                        // A null type leaves the "type" key out of the request body.
                        type?.let {
                            addProperty("type", it.value)
                        }
                        when {
                            !ageRanges.isNullOrEmpty() -> {
                                add("ages", JsonArray().apply {
                                    ageRanges.forEach { age ->
                                        add(age.asJsonTuple())
                                    }
                                })
                            }
                        }
                    })
                }

                // Same body shape as the theme search, without "themes" and with the optional
                // "type", sent to a different endpoint.
                val response = api.searchAllInitial(body)

                // 204 means no content: an empty result rather than an error
                val result: List<ResultSharedType.ResultItemRemote> = if (response.code() == 204) {
                    emptyList()
                } else {
                    if (response.isSuccessful) (response.body() ?: throw IllegalStateException("Body is null")).data as List<ResultSharedType.ResultItemRemote> else throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
                eventManager.postEvent(SuccessEvent())
                result
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }
}
