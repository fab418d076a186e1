/*
 * Retrofit declarations for calls about the current user's profiles: profile list and home,
 * interests, jobs, newsletter, favorites, ratings and per-profile themes. All paths sit under the
 * v1 prefix and, apart from the interest, job and anonymous home routes, most sit under users/me.
 * Responses come back as Retrofit Response values, mostly wrapping ResponseStructure, so callers
 * check the status before reading the body. Request bodies are untyped Gson JsonObject values
 * built by the caller, so their field names are set outside this interface.
 */
package fr.elnobex.edl.data.networking.api

import com.google.gson.JsonObject
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.home.HomeSharedType
import fr.elnobex.edl.data.model.job.ProfessionJob
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.rates.RatesSharedType
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import fr.elnobex.edl.data.model.wish.WishSharedType
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ProfileApi {
    @GET(GET_ALL_PROFILE)
    suspend fun getAllProfiles(
    ): Response<ResponseStructure<List<ProfileSharedType.ProfileRemote>>>

    @GET(GET_ANONYMOUS_HOME)
    suspend fun getAnonymousHome(): Response<HomeSharedType.AnonymousHome>

    /**
     * Unlike getAllInterestInitial, which always hits the fixed GET_INTEREST path, this variant
     * fetches whatever full URL the caller passes, including any query it carries.
     */
    @GET
    suspend fun getAllInterest(
        @Url url: HttpUrl
    ): Response<ResponseStructure<List<ThemeSharedType.InterestTheme>>>

    @GET(GET_INTEREST)
    suspend fun getAllInterestInitial(
    ): Response<ResponseStructure<List<ThemeSharedType.InterestTheme>>>

    @GET(GET_JOBS)
    suspend fun getJobs(
    ): Response<ResponseStructure<List<ProfessionJob>>>

    /**
     * Posts to the same path that getAllProfiles reads, and the answer is parsed as a profile list
     * rather than as a single new profile.
     */
    @POST(POST_ADD_NEW_PROFILE)
    suspend fun postAddNewChildProfile(
        @Body body: JsonObject
    ): Response<ResponseStructure<List<ProfileSharedType.ProfileRemote>>>

    @PATCH(URL_NEWS_LETTER_UN_SUBSCRIBE)
    suspend fun newsletterUnSubscribe(
    ): Response<ResponseBody>

    @PATCH(URL_NEWS_LETTER_HIDE_POPUP)
    suspend fun newsletterHidePopUp(
    ): Response<ResponseBody>

    @POST(URL_NEWS_LETTER_SUBSCRIBE)
    suspend fun newsletterSubscribe(
        @Body body: JsonObject
    ): Response<ResponseBody>

    /**
     * The include=sub_themes in the path makes the reply carry profiles together with their
     * centre-of-interest data, parsed as a list.
     */
    @PATCH(PATCH_CHILD_PROFILE)
    suspend fun patchChildProfile(
        @Path("profile_id") profileID: Int,
        @Body body: JsonObject
    ): Response<ResponseStructure<List<ProfileSharedType.ProfileRemoteAndCenterOfInterest>>>

    @GET(GET_PROFILE_BY_ID)
    suspend fun getProfileByID(
        @Path("profile_id") profileID: Int
    ): Response<ResponseStructure<ProfileSharedType.ProfileRemoteAndCenterOfInterest>>

    /**
     * The home payload is parsed straight into HomeSharedType with no ResponseStructure wrapper,
     * as with getAnonymousHome.
     */
    @GET(GET_HOME_BY_PROFILE_ID)
    suspend fun getHomeByProfileID(
        @Path("profile_id") profileID: Int
    ): Response<HomeSharedType>

    /**
     * The reply is parsed as a profile list wrapped in ResponseStructure, not as an empty body.
     */
    @DELETE(DELETE_PROFILE)
    suspend fun deleteProfile(
        @Path("profile_id") profileID: Int
    ): Response<ResponseStructure<List<ProfileSharedType.ProfileRemote>>>


    /**
     * Both ids fill the template: the product metadata id goes under favorites/product_metas, not
     * under favorites directly as in deleteFavorite.
     */
    @GET(GET_FAVORITE_STATUS)
    suspend fun getFavoriteStatus(
        @Path("profile_id") profileID: Int,
        @Path("product_meta_id") productMetaId: Int
    ): Response<ResponseStructure<WishSharedType.Wish.ProductMetadataWish>>

    @GET
    suspend fun getUserWishList(
        @Url url: HttpUrl
    ): Response<ResponseStructure<List<WishSharedType.Wish.ProductMetadataWish>>>

    /**
     * The page default of 1 is appended after the template's include query, e.g. profile 7 gives
     * favorites?include=link&page=1 under profiles/7.
     */
    @GET(GET_USER_WISH_LIST)
    suspend fun getUserWishListInitial(
        @Path("profile_id") profileID: Int,
        @Query("page") page: Int = 1
    ): Response<ResponseStructure<List<WishSharedType.Wish.ProductMetadataWish>>>

    @POST(POST_ADD_FAVORITE)
    suspend fun postAddFavorite(
        @Path("profile_id") profileID: Int,
        @Body body: JsonObject
    ): Response<ResponseStructure<List<WishSharedType.Wish.ProductMetadataWish>>>

    /**
     * Here the id sits directly under favorites, so it names a favorite entry, while
     * getFavoriteStatus takes a product metadata id.
     */
    @DELETE(DELETE_FAVORITE)
    suspend fun deleteFavorite(
        @Path("profile_id") profileID: Int,
        @Path("favorite_id") favoriteID: Int
    ): Response<ResponseStructure<List<WishSharedType.Wish.ProductMetadataWish>>>

    @GET(GET_THEME_DETAIL_FOR_CHILD_PROFILE)
    suspend fun getThemeDetailsByChildProfile(
        @Path("profile_id") profileID: Int,
        @Path("theme_id") themeID: Int
    ): Response<ResponseStructure<ThemeSharedType.FullThemeAndSubThemes>>

    /**
     * The path key is product_id while the Kotlin name is productMetaId, and the value fills the
     * product_metas segment of the template.
     */
    @GET(GET_USER_RATE_PRODUCT)
    suspend fun getUserRateProduct(
        @Path("profile_id") profileID: Int,
        @Path("product_id") productMetaId: Int
    ): Response<ResponseStructure<RatesSharedType.RatesRemote>>

    /**
     * POST goes to the rates collection to create a rate; patchRate below changes an existing one
     * by its rate_id.
     */
    @POST(POST_USER_RATE_PRODUCT)
    suspend fun postAddRate(
        @Path("profile_id") profileID: Int,
        @Body body: JsonObject
    ): Response<ResponseStructure<List<RatesSharedType.RatesRemote>>>

    @PATCH(PATCH_USER_RATE_PRODUCT)
    suspend fun patchRate(
        @Path("profile_id") profileID: Int,
        @Path("rate_id") rateID: Int,
        @Body body: JsonObject
    ): Response<ResponseStructure<List<RatesSharedType.RatesRemote>>>


    /**
     * Annotation arguments need compile-time constants, hence const val. Some paths repeat, e.g.
     * GET_ALL_PROFILE and POST_ADD_NEW_PROFILE, and PATCH_CHILD_PROFILE and GET_PROFILE_BY_ID, and
     * are told apart only by HTTP method.
     */
    companion object {

        const val GET_ANONYMOUS_HOME = "v1/home?include=link,link.authors,authors"
        const val GET_INTEREST = "v1/users/me/profiles/center_of_interests"

        const val GET_JOBS = "v1/jobs"

        const val GET_ALL_PROFILE = "v1/users/me/profiles"

        const val POST_ADD_NEW_PROFILE = "v1/users/me/profiles"

        const val URL_NEWS_LETTER_UN_SUBSCRIBE = "v1/users/me/newsletter/unsubscribe"

        const val URL_NEWS_LETTER_HIDE_POPUP = "v1/users/me/newsletter/hide-popup"

        const val URL_NEWS_LETTER_SUBSCRIBE = "v1/users/me/newsletter/subscribe"

        const val PATCH_CHILD_PROFILE = "v1/users/me/profiles/{profile_id}?include=sub_themes"

        const val GET_PROFILE_BY_ID = "v1/users/me/profiles/{profile_id}?include=sub_themes"

        const val GET_HOME_BY_PROFILE_ID = "v1/users/me/profiles/{profile_id}/home?include=link,link.authors,authors&query"

        const val DELETE_PROFILE = "v1/users/me/profiles/{profile_id}"

        const val GET_FAVORITE_STATUS =
            "v1/users/me/profiles/{profile_id}/favorites/product_metas/{product_meta_id}?include=link"

        const val GET_USER_WISH_LIST = "v1/users/me/profiles/{profile_id}/favorites?include=link"

        const val POST_ADD_FAVORITE = "v1/users/me/profiles/{profile_id}/favorites?include=link"

        const val DELETE_FAVORITE =
            "v1/users/me/profiles/{profile_id}/favorites/{favorite_id}?include=link"

        const val GET_THEME_DETAIL_FOR_CHILD_PROFILE =
            "v1/users/me/profiles/{profile_id}/themes/{theme_id}"

        const val GET_USER_RATE_PRODUCT =
            "v1/users/me/profiles/{profile_id}/product_metas/{product_id}/rate"
        const val POST_USER_RATE_PRODUCT =
            "v1/users/me/profiles/{profile_id}/rates"
        const val PATCH_USER_RATE_PRODUCT =
            "v1/users/me/profiles/{profile_id}/rates/{rate_id}"
    }
}
