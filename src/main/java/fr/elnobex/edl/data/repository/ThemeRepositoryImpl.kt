/*
 * Fetches theme details and sub-theme results from ThemeApi, optionally filtered by age ranges,
 * and reports progress through EventManager. Every method posts a LoadingEvent, runs the request
 * on Dispatchers.IO, then posts SuccessEvent once the body is unwrapped, or ErrorEvent carrying
 * the caught exception. The first two methods return the theme directly, or null on any failure.
 * The last two return LiveData built with liveData, which emits a single value on success and
 * nothing on failure. Age ranges are sent either as a JSON object with an "ages" array or as a map
 * of indexed keys.
 */
package fr.elnobex.edl.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.NoContentException
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.profile.type.ProfileType.Kid.AgeRange
import fr.elnobex.edl.data.model.search.ResultSharedType.FullResultItemRemote
import fr.elnobex.edl.data.model.theme.ThemeSharedType.FullThemeAndSubThemes
import fr.elnobex.edl.data.networking.api.ThemeApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl

internal class ThemeRepositoryImpl(
    private val api: ThemeApi,
    private val eventManager: EventManager
) : ThemeRepository {
    /**
     * Non-2xx codes and a null body are turned into exceptions, so the single catch below handles
     * every failure the same way: it posts ErrorEvent and returns null instead of throwing to the
     * caller.
     */
    override suspend fun getFullThemeData(themeID: Int): FullThemeAndSubThemes? {
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            try {
                val response = api.getThemeDetails(themeID)
                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
                val responseData =
                    response.body()
                        ?: throw IllegalStateException("Body is null")
                val theme = responseData.data
                // SuccessEvent is posted only after both checks pass, so the caller never sees
                // success and error events for the same call.
                eventManager.postEvent(SuccessEvent())
                theme
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }


    override suspend fun getFullThemeDataWithAgeFilter(
        themeID: Int,
        ageRanges: List<AgeRange>?
    ): FullThemeAndSubThemes? {
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            try {
                // When ageRanges is null or empty, the body is an empty JSON object with no "ages"
                // key. Otherwise "ages" holds one entry per range, in list order.
                val body = JsonObject().apply {
                    if (!ageRanges.isNullOrEmpty())
                        add("ages", JsonArray().apply {
                            ageRanges.forEach { ageRange ->
                                add(ageRange.asJsonTuple())
                            }
                        })
                }
                // Apart from the request body, the status and body checks mirror getFullThemeData,
                // with the same null-on-failure result.
                val response = api.getThemeDetailsWithAgeFilter(
                    body = body,
                    themeID = themeID
                )
                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
                val responseData =
                    response.body()
                        ?: throw IllegalStateException("Body is null")
                val theme = responseData.data
                eventManager.postEvent(SuccessEvent())
                theme
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    override suspend fun getFullThemeDataWithAgeFilter(
        themeID: Int,
        ageRanges: List<AgeRange>?,
        url: HttpUrl?
    ): LiveData<FullThemeAndSubThemes> {
        eventManager.postEvent(LoadingEvent())
        // The liveData block runs only when the LiveData gets an active observer. So the
        // LoadingEvent above is posted at call time, possibly well before the request starts.
        return liveData(Dispatchers.IO) {
            try {
                val body = JsonObject().apply {
                    // Unlike the overload above, "ages" is always added. A null list yields an
                    // empty array rather than no key.
                    add("ages", JsonArray().apply {
                        ageRanges?.forEach { ageRange ->
                            add(ageRange.asJsonTuple())
                        }
                    })
                }
                // A null url requests the first page by themeID. A non-null url is used as given,
                // and themeID is then not sent.
                val response =
                    if (url == null)
                        api.getThemeDetailsWithAgeFilterInitial(
                            themeID = themeID,
                            body = body
                        )
                    else
                        api.getThemeDetailsWithAgeFilter(
                            url = url,
                            body = body
                        )
                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
                val responseData =
                    response.body()
                        ?: throw IllegalStateException("Body is null")
                val theme = responseData.data
                eventManager.postEvent(SuccessEvent())
                emit(theme)
            } catch (e: Exception) {
                // Nothing is emitted on failure, so observers receive no value and must rely on
                // the ErrorEvent.
                eventManager.postEvent(ErrorEvent(exception = e))
            }
        }
    }

    override suspend fun getFullThemeDataWithAgeFilterSubThemes(
        themeID: Int,
        ageRanges: List<AgeRange>?,
        url: HttpUrl?
    ): LiveData<Pair<ResponseStructure.Meta, List<FullResultItemRemote>>> {
        eventManager.postEvent(LoadingEvent())
        return liveData(Dispatchers.IO) {
            try {
                // Ranges are flattened into indexed keys rather than a JSON array. For example, a
                // range at index 0 whose first is 3 and last is 6 gives "ages[0][0]"="3" and
                // "ages[0][1]"="6". A null list gives an empty map.
                val body = HashMap<String, String>().apply {
                    ageRanges?.forEachIndexed { index, range ->
                        put("ages[$index][0]", range.range.first.toString())
                        put("ages[$index][1]", range.range.last.toString())
                    }
                }

                val response =
                    if (url == null)
                        api.getThemeDetailsWithAgeFilterInitialSubThemes(
                            themeID = themeID,
                            ages = body,
                        )
                    else
                        api.getThemeDetailsWithAgeFilterThemes(
                            url = url,
                            ages = body,
                        )
                // 204 is checked before isSuccessful because it falls within the 2xx success
                // range. It becomes a NoContentException, which the catch reports as an
                // ErrorEvent.
                when (response.code()) {
                    204 -> throw NoContentException()
                }

                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success")
                }
                val responseBody = response.body()
                    ?: throw IllegalStateException("Body is null")
                // meta is required. A body with data but no meta fails the whole call.
                val meta = responseBody.meta ?: throw IllegalStateException("`meta` in body is null")

                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                }
                val responseData =
                    response.body()
                        ?: throw IllegalStateException("Body is null")
                val results = responseData.data
                eventManager.postEvent(SuccessEvent())
                // meta and the result list are emitted together as one Pair.
                emit(meta to results)
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
            }
        }
    }

}
