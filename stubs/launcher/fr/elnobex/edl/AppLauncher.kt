package fr.elnobex.edl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import fr.elnobex.edl.app.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command's host (README): Robolectric plays Android, launching the app's manifest
 * application and MainActivity with the replacement backend of stubs/backend running; it prints
 * what the screen shows and writes a PNG of the window to target/app-start.png. The app's own
 * classes do the rest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        // a device on Wi-Fi with internet: the picture loader fetches only when the network has internet
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val controller = AppStart.launch()
        val activity: MainActivity = controller.get()
        AppStart.idleUntil(5000) { AppStart.texts(activity.binding.mainNavHostContainer).isNotEmpty() }
        // the home's first rows laid out, with their pictures, before the window is drawn (frames run while waiting)
        AppStart.idleUntil(15000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            val home: RecyclerView? = activity.findViewById(R.id.discover_content)
            home != null && home.childCount > 0 && images(home).all { it.drawable != null }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // the pictures' cross-fade ends
        val root = activity.window.decorView
        println("Toolbar: ${activity.supportActionBar?.title}")
        println("Tabs: " + (0 until activity.binding.mainBottomNavigation.menu.size()).map { activity.binding.mainBottomNavigation.menu.getItem(it) }
            .filter { it.isVisible }.joinToString { it.title.toString() })
        println("Screen: " + AppStart.texts(activity.binding.mainNavHostContainer).joinToString(" | "))
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("launcher.png", "target/app-start.png"))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window picture: ${png.absolutePath}")
        AppStart.stop(controller)
    }

    /** The image views shown on screen under view. */
    private fun images(view: View): List<ImageView> = when {
        !view.isShown || view.height == 0 -> emptyList()
        view is ImageView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }
}
