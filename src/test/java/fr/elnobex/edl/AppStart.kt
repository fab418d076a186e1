package fr.elnobex.edl

import android.app.Activity
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.BatteryManager
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import fr.elnobex.edl.stub.backend.BackendServer
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.Proxy
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

/**
 * Starts the app as Android does (the manifest's application, then the launcher MainActivity)
 * against the replacement backend of stubs/backend, running in this process on 127.0.0.1.
 */
object AppStart {
    val backend: BackendServer by lazy {
        // the port the build gave the app (BuildConfig.BASE_URL, from -Dbackend.port)
        BackendServer(java.net.URI(BuildConfig.BASE_URL).port).also { it.start() }
    }

    fun launch(): ActivityController<MainActivity> {
        FakeAndroidKeyStore.install()
        backend.store()
        routeStripeApi()
        // As Android's runtime does, an uncaught exception is reported (Crashlytics passes it on to this handler).
        uncaught.clear()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (thread == Looper.getMainLooper().thread) uncaught += e
            System.err.println("Uncaught in ${thread.name}"); e.printStackTrace()
        }
        workManagerHost(ApplicationProvider.getApplicationContext())
        startContentProviders()
        // the manifest's normal permissions, which Android grants at install
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(
            android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.FOREGROUND_SERVICE, android.Manifest.permission.WAKE_LOCK
        )
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { idleUntil(3000) { false } }
    }

    /**
     * The device's network for Stripe's API: the JVM's https requests for api.stripe.com reach its stand-in
     * (stubs/backend's StripeApi, on the backend's port); every other host keeps the JDK's own handler. A JVM takes
     * one URL handler factory, shared by Robolectric's sandboxes: it is set once.
     */
    private fun routeStripeApi() {
        if (System.getProperty("edl.stripe.routed") != null) return
        val jdk = URL("https://api.stripe.com/")   // made before the factory: holds the JDK's https handler
        val standIn = URL(BuildConfig.BASE_URL)
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun getDefaultPort() = 443
                override fun openConnection(u: URL): URLConnection =
                    if (u.host == "api.stripe.com") URL(standIn, u.file).openConnection() else URL(jdk, u.toExternalForm()).openConnection()
                override fun openConnection(u: URL, proxy: Proxy): URLConnection = URL(jdk, u.toExternalForm()).openConnection(proxy)
            }
        }
        System.setProperty("edl.stripe.routed", "true")
    }

    /** What the app let through on its main thread since the launch (Android would end the app). */
    val uncaught: MutableList<Throwable> = java.util.Collections.synchronizedList(mutableListOf())

    /**
     * Runs the activity the app started for a result (Robolectric starts none), here Stripe's relay
     * activity, and hands its result back to the app, as Android does.
     */
    fun returnStartedActivity(activity: Activity) {
        var started: android.content.Intent? = null
        // the app's own activities (a permission request, also started for a result, is left unanswered)
        check(idleUntil(10000) {
            started = generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }.firstOrNull { it.component != null }
            started != null
        }) { "no activity started" }
        @Suppress("UNCHECKED_CAST")
        val other = Robolectric.buildActivity(Class.forName(started!!.component!!.className) as Class<Activity>, started).setup().get()
        shadowOf(activity).receiveResult(started, shadowOf(other).resultCode, shadowOf(other).resultIntent)
    }

    /** Signs the seeded account in through the app's own authentication view model, then waits for its profiles. */
    fun signIn(activity: MainActivity, email: String = BackendServer.DEMO_EMAIL, password: String = BackendServer.DEMO_PASSWORD) {
        var done = false
        activity.getViewModel<AuthenticationViewModel>().login(email, password, emptyList(), {}, { done = true }, {})
        check(idleUntil(5000) { done }) { "sign-in did not finish" }
        idleUntil(5000) { activity.profileViewModel.allProfiles.value?.isNotEmpty() == true }
    }

    /** Creates the manifest's content providers (Firebase, Facebook, androidx.startup), as Android does at process start. */
    private fun startContentProviders() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .forEach { (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(context, it) }
    }

    /**
     * What a device gives WorkManager and Robolectric leaves out, so the app's work (DownloadWorker) runs: the process
     * is the package's default process, the battery state is broadcast (sticky, full), and each start has a WorkManager
     * of its own application (androidx.startup makes one per JVM, for the first test's application only).
     */
    private fun workManagerHost(app: android.app.Application) {
        app.applicationInfo.processName = app.packageName
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL))
        if (WorkManagerImpl.getInstance()?.applicationContext !== app) {
            val configuration = Configuration.Builder().build()
            WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))
        }
    }

    /** Runs the main looper until condition holds (network replies come on other threads; a loaded machine is slow). */
    fun idleUntil(timeoutMs: Long = 8000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    /** The texts of the visible TextViews under view. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun stop(controller: ActivityController<MainActivity>?) {
        try { controller?.pause()?.stop()?.destroy() } finally { stopKoin() }
    }
}
