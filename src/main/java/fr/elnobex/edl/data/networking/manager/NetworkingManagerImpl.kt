/*
 * Builds the whole networking stack once, at construction. Property initializers run in
 * declaration order, so the delegated authenticator and interceptors and the Gson instance exist
 * before the clients and Retrofit that use them. The API client gets an HTTP cache, the
 * authenticator and three interceptors, while the image client gets only its own cache. Retrofit
 * sends through the API client and converts bodies with the configured Gson. Leaving bugsDir null
 * turns off the bug logs of the null-checking factory.
 */
package fr.elnobex.edl.data.networking.manager

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.home.HomeSharedType
import fr.elnobex.edl.data.model.order.OrderSharedType
import fr.elnobex.edl.data.model.product.metadata.type.ProductMetadataType
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import fr.elnobex.edl.data.model.theme.type.ThemeType
import fr.elnobex.edl.data.model.wish.type.WishType
import fr.elnobex.edl.data.networking.gson.deserializer.CountryDeserializer
import fr.elnobex.edl.data.networking.gson.deserializer.DateDeserializer
import fr.elnobex.edl.data.networking.gson.deserializer.DigitalFormatDeserializer
import fr.elnobex.edl.data.networking.gson.deserializer.HomeDeserializer
import fr.elnobex.edl.data.networking.gson.deserializer.HttpUrlDeserializer
import fr.elnobex.edl.data.networking.gson.deserializer.OrderStateDeserializer
import fr.elnobex.edl.data.networking.gson.deserializer.SerializedTypeDeserializer
import fr.elnobex.edl.data.networking.gson.deserializer.ThemeDeserializer
import fr.elnobex.edl.data.networking.gson.type.adapter.factory.NullableTypAdapterFactory
import fr.elnobex.edl.data.networking.manager.delegate.ApplicationAuthenticator
import fr.elnobex.edl.data.networking.manager.delegate.AuthenticationInterceptor
import fr.elnobex.edl.data.networking.manager.delegate.CommonInterceptor
import fr.elnobex.edl.data.networking.manager.delegate.InstallationInterceptor
import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

internal class NetworkingManagerImpl(preferences: SharedPreferences, cacheDir: File, bugsDir: File? = null) :
    NetworkingManager {

    /**
     * Each of these four values comes from the getValue of the object after by.
     */
    private val authenticator: Authenticator by ApplicationAuthenticator(preferences)

    private val authenticationInterceptor: Interceptor by AuthenticationInterceptor(preferences)

    private val installationInterceptor: Interceptor by InstallationInterceptor(preferences)

    private val commonInterceptor: Interceptor by CommonInterceptor()

    private val loggingInterceptor: HttpLoggingInterceptor by lazyOf(
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
    )

    /**
     * Gson consults later registrations first, so each type listed after the factory is read by
     * its own deserializer rather than by the null-checking wrapper; other Kotlin classes go
     * through the wrapper.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(NullableTypAdapterFactory(bugsDir))
        .registerTypeAdapter(HttpUrl::class.java, HttpUrlDeserializer())
        .registerTypeAdapter(Date::class.java, DateDeserializer())
        .registerTypeAdapter(HomeSharedType::class.java, HomeDeserializer())
        .registerTypeAdapter(ThemeSharedType.Theme::class.java, ThemeDeserializer())
        .registerTypeAdapter(ProfileType::class.java, SerializedTypeDeserializer(ProfileType))
        .registerTypeAdapter(WishType::class.java, SerializedTypeDeserializer(WishType))
        .registerTypeAdapter(ThemeType::class.java, SerializedTypeDeserializer(ThemeType))
        .registerTypeAdapter(ProductMetadataType::class.java, SerializedTypeDeserializer(ProductMetadataType))
        .registerTypeAdapter(OrderSharedType.OrderState::class.java, OrderStateDeserializer())
        .registerTypeAdapter(ProductVariationSharedType.DigitalFormat::class.java, DigitalFormatDeserializer())
        .registerTypeAdapter(AddressSharedType.Country::class.java, CountryDeserializer())
        .create()

    /**
     * Interceptors run in the order added, common first. OkHttp consults the authenticator when a
     * response asks for authentication, such as a 401. Only the connect timeout is changed, to 20
     * seconds; read and write keep OkHttp's defaults.
     */
    override val okHttpClient: OkHttpClient = OkHttpClient.Builder().apply {
        cache(Cache(cacheDir, NetworkingManager.HTTP_CACHE_MAX_SIZE))
        authenticator(authenticator)
        addInterceptor(commonInterceptor)
        addInterceptor(authenticationInterceptor)
        addInterceptor(installationInterceptor)
        connectTimeout(20, TimeUnit.SECONDS)
    }.build()

    override val imageLoaderClient: OkHttpClient = OkHttpClient.Builder().apply {
        // A separate directory and limit keep images from evicting API responses; this client gets
        // none of the interceptors or the authenticator.
        cache(Cache(File(cacheDir, "images"), NetworkingManager.IMAGE_CACHE_MAX_SIZE))
    }.build()

    override val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(fr.elnobex.edl.BuildConfig.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .validateEagerly(true)
        .client(okHttpClient)
        .build()
}
