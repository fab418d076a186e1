/*
 * Wraps each ProfileApi call for profiles, the home screen, themes, wish lists, rates, the
 * newsletter and jobs in one pattern: most methods post a LoadingEvent, switch to the IO
 * dispatcher, run the Retrofit call and unwrap it with handleResponse. They then post a
 * SuccessEvent or ErrorEvent to eventManager. handleResponse throws on a non-2xx code or a null
 * body, so every failure ends in the surrounding catch, and callers get null, false or an empty
 * list instead of an exception. Profile lists returned by the API pass through sortByProfileType
 * on the Default dispatcher before they are returned. The only state shared across calls is
 * apiDateFormatter.
 */
package fr.elnobex.edl.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import fr.elnobex.edl.R
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.home.HomeSharedType
import fr.elnobex.edl.data.model.home.HomeSharedType.AnonymousHome
import fr.elnobex.edl.data.model.job.ProfessionJob
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemote
import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemoteAndCenterOfInterest
import fr.elnobex.edl.data.model.rates.RatesSharedType.RatesRemote
import fr.elnobex.edl.data.model.theme.ThemeSharedType.FullThemeAndSubThemes
import fr.elnobex.edl.data.model.theme.ThemeSharedType.InterestTheme
import fr.elnobex.edl.data.model.wish.WishSharedType.Wish.ProductMetadataWish
import fr.elnobex.edl.data.networking.api.ProfileApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import retrofit2.Response

/**
 * ProfileRepositoryImpl is an implementation of ProfileRepository for remote (API)
 *
 * @property api represents an instance of api service
 * @property eventManager receives the loading, success and error events
 */
internal class ProfileRepositoryImpl(
        private val api: ProfileApi,
        private val eventManager: EventManager
) : ProfileRepository {

    /**
     * Formats a Date as year-month-day, e.g. 7 March 2015 becomes "2015-03-07", taking the day in
     * the JVM default time zone; Locale.US keeps the digits ASCII whatever the device locale.
     */
    private val apiDateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * LoadingEvent is posted before the switch to IO, and SuccessEvent only after the response was
     * unwrapped and sorted; a non-2xx code, null body or sort failure all post ErrorEvent and
     * return null.
     */
    override suspend fun getAllProfiles(): List<ProfileRemote>? {
        eventManager.postEvent(LoadingEvent())
        return withContext(IO) {
            try {
                api.getAllProfiles()
                    .handleResponse { body -> sortByProfileType(body.data) }
                    .also { eventManager.postEvent(SuccessEvent()) }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    /**
     * A null profileID selects the anonymous home, any other id the profile's home; the helpers
     * post their own ErrorEvent and return null, so SuccessEvent is posted only when a home came
     * back, giving one terminal event per call.
     */
    override suspend fun getHome(profileID: Int?): HomeSharedType? {
        eventManager.postEvent(LoadingEvent())
        val home = if (profileID == null) getAnonymousHome() else getHomeByProfile(profileID)
        if (home != null) eventManager.postEvent(SuccessEvent())
        return home
    }

    /**
     * The whole response body is returned as the home, not a data field as in the other methods.
     */
    private suspend fun getHomeByProfile(profileID: Int): HomeSharedType? = withContext(IO) {
        try {
            api.getHomeByProfileID(profileID).handleResponse { it }
        } catch (e: Exception) {
            eventManager.postEvent(ErrorEvent(exception = e))
            null
        }
    }

    private suspend fun getAnonymousHome(): AnonymousHome? = withContext(IO) {
        try {
            api.getAnonymousHome().handleResponse { it }
        } catch (e: Exception) {
            // Unlike getHomeByProfile, the exception is also printed before the ErrorEvent is
            // posted.
            e.printStackTrace()
            eventManager.postEvent(ErrorEvent(exception = e))
            null
        }
    }

    /**
     * Returns the data field of the body, i.e. the profile together with its centers of interest.
     */
    override suspend fun getProfileWithCenterOfInterest(profileID: Int): ProfileRemoteAndCenterOfInterest? {
        eventManager.postEvent(LoadingEvent())
        return withContext(IO) {
            try {
                api.getProfileByID(profileID)
                    .handleResponse { body -> body.data }
                    .also { eventManager.postEvent(SuccessEvent()) }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    /**
     * Sends a body such as {"name":firstName,"birth_date":"2018-05-02","center_of_interest":[3,7]}
     * and returns the full profile list from the response, sorted; failures post ErrorEvent
     * carrying the register_error_failure message.
     */
    override suspend fun addNewChildProfile(firstName: String, birthDate: Date, centerOfInterest: List<Int>): List<ProfileRemote>? {
        eventManager.postEvent(LoadingEvent())
        return withContext(IO) {
            try {
                api.postAddNewChildProfile(JsonObject().also {
                    it.addProperty("name", firstName)
                    it.addProperty("birth_date", apiDateFormatter.format(birthDate))
                    // The array is built on the Default dispatcher inside the IO block; an empty
                    // list is sent as [] rather than omitted.
                    it.add("center_of_interest", withContext(Default) { addNewChildProfileResponseBlock(centerOfInterest) })
                })
                    .handleResponse { body -> sortByProfileType(body.data) }
                    .also { eventManager.postEvent(SuccessEvent(R.string.new_child_profile_created)) }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(R.string.register_error_failure, e))
                null
            }
        }
    }

    /**
     * Copies the ids into a JsonArray in list order, keeping duplicates: [3,3,7] is sent as
     * [3,3,7].
     */
    private fun addNewChildProfileResponseBlock(centerOfInterest: List<Int>): JsonArray {
        val array = JsonArray()
        centerOfInterest.forEach {
            array.add(it)
        }
        return array
    }

    /**
     * Unlike addNewChildProfile, each element of the response data is first converted with
     * ProfileSharedType's toProfile before sorting, so the endpoint's items are not already
     * ProfileRemote.
     */
    override suspend fun updateChildProfile(
        profileID: Int,
        firstName: String,
        birthDate: Date,
        centerOfInterest: List<Int>?
    ): List<ProfileRemote>? {
        eventManager.postEvent(LoadingEvent())
        return withContext(IO) {
            try {
                api.patchChildProfile(profileID, JsonObject().also {
                    it.addProperty("name", firstName)
                    it.addProperty("birth_date", apiDateFormatter.format(birthDate))
                    // A null centerOfInterest is still sent as an empty array, see
                    // updateChildProfileBlock.
                    it.add("center_of_interest", withContext(Default) { updateChildProfileBlock(centerOfInterest) })
                })
                    .handleResponse { body -> body.data.map { with(ProfileSharedType) { it.toProfile() } }.let { blockData -> sortByProfileType(blockData) } }
                    .also { eventManager.postEvent(SuccessEvent(R.string.edit_child_profile_updated)) }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    /**
     * Null and an empty list both yield [], so the server receives the same payload for "no change
     * given" and "no interests".
     */
    private fun updateChildProfileBlock(centerOfInterest: List<Int>?): JsonArray {
        val array = JsonArray()
        centerOfInterest?.let {
            it.forEach { element ->
                array.add(element)
            }
        }
        return array
    }

    /**
     * On success the response carries the remaining profiles, which are sorted and returned with
     * the profile-deleted message.
     */
    override suspend fun deleteProfile(profileID: Int): List<ProfileRemote>? {
        eventManager.postEvent(LoadingEvent())
        return withContext(IO) {
            try {
                api.deleteProfile(profileID)
                    .handleResponse { body -> sortByProfileType(body.data) }
                    .also { eventManager.postEvent(SuccessEvent(R.string.edit_child_profile_deleted)) }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    /**
     * Fetches one theme with its sub-themes as seen by the given child profile and returns the
     * body's data field.
     */
    override suspend fun getThemeDetailByProfile(profileID: Int, themeID: Int): FullThemeAndSubThemes? {
        eventManager.postEvent(LoadingEvent())
        return withContext(IO) {
            try {
                api.getThemeDetailsByChildProfile(profileID, themeID)
                    .handleResponse { body -> body.data }
                    .also { eventManager.postEvent(SuccessEvent()) }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    /**
     * Returns the body's data field as the profile's wish list.
     */
    override suspend fun fetchUserWishList(profileID: Int): List<ProductMetadataWish>? {
        eventManager.postEvent(LoadingEvent())
        return withContext(IO) {
            try {
                api.getUserWishListInitial(profileID)
                    .handleResponse { body -> body.data }
                    .also { eventManager.postEvent(SuccessEvent()) }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    /**
     * No LoadingEvent is posted here; a 204 returns null without touching the body, which would be
     * null for 204 anyway. SuccessEvent is attached to the whole if/else, so 204 gives null plus
     * SuccessEvent, while e.g. 404 makes handleResponse throw, giving ErrorEvent plus null.
     */
    override suspend fun fetchFavoriteStatus(profileID: Int, productMetaID: Int): ProductMetadataWish? {
        return withContext(IO) {
            try {
                val response = api.getFavoriteStatus(profileID, productMetaID)
                // Checked before handleResponse because a 204 has no body and handleResponse would
                // throw "Body is null".
                if (response.code() == 204) {
                    null
                } else {
                    response.handleResponse { body -> body.data }
                }.also { eventManager.postEvent(SuccessEvent()) }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    /**
     * Posts no events at all: a failed call and a missing rating both return null silently.
     */
    override suspend fun fetchUserRateProduct(profileID: Int, productMetaID: Int): RatesRemote? {
        return withContext(IO) {
            try {
                api.getUserRateProduct(profileID, productMetaID)
                    .handleResponse { body -> body.data }
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Sends {"type":type,"id":id} and returns the data field of the response as the updated wish
     * list.
     */
    override suspend fun addFavorite(profileID: Int, type: String, id: Int): List<ProductMetadataWish>? {
        eventManager.postEvent(LoadingEvent())
        return withContext(IO) {
            try {
                api.postAddFavorite(profileID, JsonObject().also {
                    it.addProperty("type", type)
                    it.addProperty("id", id)
                })
                    .handleResponse { body -> body.data }
                    .also { eventManager.postEvent(SuccessEvent()) }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    /**
     * The note is added as a JSON number, e.g. 4.5f becomes 4.5, alongside type and id.
     */
    override suspend fun addRate(profileID: Int, type: String, id: Int, note: Float): List<RatesRemote>? {
        eventManager.postEvent(LoadingEvent())
        return withContext(IO) {
            try {
                api.postAddRate(profileID, JsonObject().also {
                    it.addProperty("type", type)
                    it.addProperty("id", id)
                    it.addProperty("note", note)
                })
                    .handleResponse { body -> body.data }
                    .also { eventManager.postEvent(SuccessEvent()) }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    /**
     * Only the note is sent in the body; the rate to change is identified by rateID in the call
     * arguments.
     */
    override suspend fun updateRate(profileID: Int, rateID: Int, note: Float): List<RatesRemote>? {
        eventManager.postEvent(LoadingEvent())
        return withContext(IO) {
            try {
                api.patchRate(profileID, rateID, JsonObject().also {
                    it.addProperty("note", note)
                })
                    .handleResponse { body -> body.data }
                    .also { eventManager.postEvent(SuccessEvent()) }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    /**
     * Posts no LoadingEvent, but still posts SuccessEvent or ErrorEvent; returns the data field of
     * the response as the wish list.
     */
    override suspend fun deleteFavorite(profileID: Int, wishID: Int): List<ProductMetadataWish>? {
        return withContext(IO) {
            try {
                api.deleteFavorite(profileID, wishID)
                    .handleResponse { body -> body.data }
                    .also { eventManager.postEvent(SuccessEvent()) }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                null
            }
        }
    }

    /**
     * LoadingEvent is posted at once, but the liveData block, and so emitAllInterest, runs on IO
     * only once the returned LiveData has an active observer; this method itself makes no request.
     */
    override suspend fun getAllInterest(url: HttpUrl?): LiveData<Pair<ResponseStructure.Meta, List<InterestTheme>>>? {
        eventManager.postEvent(LoadingEvent())
        return liveData(IO) { emitAllInterest(url, api, eventManager) }
    }

    /**
     * Parameters map to API keys: postalCode becomes "zip_code" and profession becomes "job_id";
     * only the status code is inspected, the body is ignored.
     */
    override suspend fun newsletterSubscribe(
        firstName: String,
        lastName: String,
        postalCode: String,
        city: String,
        country: String,
        profession: Int
    ): Boolean {
        eventManager.postEvent(LoadingEvent())
        return withContext(IO) {
            try {
                val result = api.newsletterSubscribe(
                    JsonObject().also {
                        it.addProperty("first_name", firstName)
                        it.addProperty("last_name", lastName)
                        it.addProperty("city", city)
                        it.addProperty("zip_code", postalCode)
                        it.addProperty("country", country)
                        it.addProperty("job_id", profession)
                    }
                )
                // isSuccessful covers codes 200 to 299; any other code posts an ErrorEvent without
                // an exception and returns false.
                if (result.isSuccessful) {
                    eventManager.postEvent(SuccessEvent())
                    true
                } else {
                    eventManager.postEvent(ErrorEvent())
                    false
                }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                false
            }
        }
    }

    /**
     * Returns nothing, so callers learn the outcome only through the posted events.
     */
    override suspend fun newsletterUnSubscribe() {
        eventManager.postEvent(LoadingEvent())
        withContext(IO) {
            try {
                val response = api.newsletterUnSubscribe()
                // A non-2xx code is turned into an exception so that it reaches the same
                // ErrorEvent path in the catch as a network failure.
                if (!response.isSuccessful) throw IllegalStateException()
                eventManager.postEvent(SuccessEvent())
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
            }
        }
    }

    /**
     * Same outcome scheme as newsletterSubscribe: true with SuccessEvent for a 2xx code, false
     * with ErrorEvent otherwise.
     */
    override suspend fun newsletterHidePopUp(): Boolean {
        eventManager.postEvent(LoadingEvent())
        return withContext(IO) {
            try {
                val result = api.newsletterHidePopUp()
                if (result.isSuccessful) {
                    eventManager.postEvent(SuccessEvent())
                    true
                } else {
                    eventManager.postEvent(ErrorEvent())
                    false
                }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                false
            }
        }
    }

    /**
     * Never returns null: every failure yields an empty list.
     */
    override suspend fun getJobs(): List<ProfessionJob> {
        eventManager.postEvent(LoadingEvent())
        return withContext(IO) {
            try {
                val response = api.getJobs()
                if (!response.isSuccessful) {
                    eventManager.postEvent(ErrorEvent())
                    // The labelled return leaves the withContext block only, giving emptyList() as
                    // this method's result.
                    return@withContext emptyList()
                }
                // SuccessEvent is posted before the body is checked, so a 2xx response with a null
                // body posts SuccessEvent, then ErrorEvent from the catch, and returns an empty
                // list.
                eventManager.postEvent(SuccessEvent())
                response.handleResponse { body -> body.data }
            } catch (e: Exception) {
                eventManager.postEvent(ErrorEvent(exception = e))
                emptyList()
            }
        }
    }

    /**
     * Moves the list extension's sorting onto the Default dispatcher; callers invoke it from
     * inside handleResponse blocks.
     */
    private suspend fun sortByProfileType(data: List<ProfileRemote>): List<ProfileRemote> {
        return withContext(Default) { data.sortByProfileType() }
    }

    // Fails unless the call succeeded with a body, then maps that body.
    private inline fun <T, R> Response<T>.handleResponse(block: (T) -> R): R {
        // Example: a 500 response throws with the message "Response is not a success, code was
        // 500", which the caller's catch turns into an ErrorEvent.
        if (!isSuccessful) {
            throw IllegalStateException("Response is not a success, code was ${code()}")
        }
        val body = body() ?: throw IllegalStateException("Body is null")
        // Because the function is inline, block runs in the caller's coroutine and may call
        // suspend functions such as sortByProfileType.
        return block(body)
    }
}
