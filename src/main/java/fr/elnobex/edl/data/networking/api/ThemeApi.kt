/*
 * Declares the Retrofit suspend calls that read themes and sub-themes, each returning the raw
 * Response so callers can check the HTTP status before unwrapping the ResponseStructure envelope.
 * Some calls use the fixed relative paths below with {theme_id} filled in, others take a complete
 * HttpUrl. Age filters go either as query parameters from a map or as a JSON body in a POST.
 */
package fr.elnobex.edl.data.networking.api

import com.google.gson.JsonObject
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import okhttp3.HttpUrl
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ThemeApi {
    companion object {
        const val GET_ALL_THEME_AND_SUB_THEME_INITIAL = "v1/themes?include=sub_themes"
        const val GET_THEME_DETAIL = "v1/themes/{theme_id}?include=sub_themes,sub_themes.product_metas"
        const val GET_ALL_THEME = "v1/themes"
        const val GET_THEME_DETAIL_WITH_AGE_FILTER = "v1/themes/{theme_id}/filtered"
        const val GET_THEME_DETAIL_WITH_AGE_FILTER_NEW = "v1/themes/{theme_id}/sub-themes"
    }

    @GET
    suspend fun getAllThemeAndSubTheme(@Url url: HttpUrl): Response<ResponseStructure<List<ThemeSharedType.LightThemeAndSubTheme>>>

    /**
     * page defaults to 1, so a call without arguments gets the first page.
     */
    @GET(GET_ALL_THEME_AND_SUB_THEME_INITIAL)
    suspend fun getAllThemeAndSubThemeInitial(@Query("page") page: Int = 1): Response<ResponseStructure<List<ThemeSharedType.LightThemeAndSubTheme>>>

    @GET(GET_ALL_THEME)
    suspend fun getAllTheme(): Response<ResponseStructure<List<ThemeSharedType.LightTheme>>>

    @GET(GET_THEME_DETAIL)
    suspend fun getThemeDetails(@Path("theme_id") themeID: Int): Response<ResponseStructure<ThemeSharedType.FullThemeAndSubThemes>>

    @GET
    suspend fun getThemeDetailsWithAgeFilterThemes(@Url url: HttpUrl, @QueryMap ages: HashMap<String, String>): Response<ResponseStructure<List<ResultSharedType.FullResultItemRemote>>>

    /**
     * Each map entry becomes one key=value query parameter; an empty map adds none.
     */
    @GET(GET_THEME_DETAIL_WITH_AGE_FILTER_NEW)
    suspend fun getThemeDetailsWithAgeFilterInitialSubThemes(@Path("theme_id") themeID: Int, @QueryMap ages: HashMap<String, String>): Response<ResponseStructure<List<ResultSharedType.FullResultItemRemote>>>

    @POST(GET_THEME_DETAIL_WITH_AGE_FILTER)
    suspend fun getThemeDetailsWithAgeFilter(@Body body: JsonObject, @Path("theme_id") themeID: Int): Response<ResponseStructure<ThemeSharedType.FullThemeAndSubThemes>>

    /**
     * Same body and result as the POST above, but sent to the full URL passed in rather than to
     * the {theme_id} path.
     */
    @POST
    suspend fun getThemeDetailsWithAgeFilter(@Url url: HttpUrl, @Body body: JsonObject): Response<ResponseStructure<ThemeSharedType.FullThemeAndSubThemes>>

    @POST(GET_THEME_DETAIL_WITH_AGE_FILTER)
    suspend fun getThemeDetailsWithAgeFilterInitial(@Body body: JsonObject, @Path("theme_id") themeID: Int): Response<ResponseStructure<ThemeSharedType.FullThemeAndSubThemes>>
}
