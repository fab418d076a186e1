package fr.elnobex.edl

import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.networking.manager.NetworkingManager
import fr.elnobex.edl.data.repository.AuthenticationRepository
import fr.elnobex.edl.stub.backend.BackendServer
import androidx.startup.InitializationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Type

/** The manifest's application has started Koin; the replacement backend answers on BuildConfig.BASE_URL. */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {
    val koin get() = GlobalContext.get()
    val backend get() = AppStart.backend

    @Before
    fun startBackend() {
        FakeAndroidKeyStore.install()
        // Robolectric starts no manifest provider: run androidx.startup's as Android does (WorkManager...).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "fr.elnobex.edl.androidx-startup")
        AppStart.backend
    }

    @After
    fun stopApp() = stopKoin()

    /** Runs a suspending call off the main thread while the main looper runs (events, Dispatchers.Main). */
    fun <T> await(block: suspend () -> T): T {
        val call = CoroutineScope(Dispatchers.IO).async { block() }
        check(AppStart.idleUntil(10_000) { call.isCompleted }) { "the call did not finish" }
        return runBlocking { call.await() }
    }

    /** The error events the app's EventManager hands to its error channel from now on. */
    fun errorEvents(): List<ErrorEvent> = mutableListOf<ErrorEvent>().also { events ->
        koin.get<EventManager>().errorChannel.observeForever { events.add(it) }
    }

    fun login() = await {
        koin.get<AuthenticationRepository>().login(BackendServer.DEMO_EMAIL, BackendServer.DEMO_PASSWORD, emptyList())
    }!!

    /** Reads an answer body with the Gson the app's Retrofit uses. */
    fun <T> parse(type: Type, json: String): T? =
        koin.get<NetworkingManager>().retrofit.responseBodyConverter<T>(type, arrayOf()).convert(json.toResponseBody())
}
