package fr.elnobex.edl

import android.graphics.Bitmap
import android.graphics.Canvas
import fr.elnobex.edl.app.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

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
        val controller = AppStart.launch()
        val activity: MainActivity = controller.get()
        AppStart.idleUntil(5000) { AppStart.texts(activity.binding.mainNavHostContainer).isNotEmpty() }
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
}
