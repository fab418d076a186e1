/*
 * Starts the app through AppStart, then reads either the backend store's rows or the nav
 * controller of a second MainActivity built from a notification or VIEW intent. Each built
 * controller is recorded; tearDown destroys all but the first and hands the first to
 * AppStart.stop, in a finally block so the app is stopped even if closing another activity throws.
 */
package fr.elnobex.edl.shell

import android.content.Context
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.batch.android.Batch
import fr.elnobex.edl.AppStart
import fr.elnobex.edl.R
import fr.elnobex.edl.app.EcoleDesLoisirsApplication
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.data.repository.ConfigurationRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Rules the shell jobs rest on: when an installation is posted again; a push news link with a plain "id"; the routing of links. */
@RunWith(RobolectricTestRunner::class)
class ShellRulesTest {
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun tearDown() {
        try {
            controllers.drop(1).forEach { it.pause().stop().destroy() }
        } finally {
            AppStart.stop(controllers.firstOrNull())
        }
    }

    @Test
    fun installationIsPostedOnceUntilItsIdIsCleared() {
        controllers += AppStart.launch()
        fun count() = AppStart.backend.store().rows("installations").size
        val before = count()
        val repository = GlobalContext.get().get<ConfigurationRepository>()
        // Only the Koin lookup runs between taking before and this check, so the test expects one
        // new installations row by the time the repository has been resolved.
        assertEquals(before + 1, count())
        runBlocking { repository.setUpInstallationId() }
        // With the id still kept, a further setUpInstallationId posts nothing and the count stays
        // at before + 1.
        assertEquals(before + 1, count())
        // Clearing the id first makes the next setUp post again, which gives before + 2.
        runBlocking { repository.clearInstallationId(); repository.setUpInstallationId() }
        assertEquals(before + 2, count())
    }

    @Test
    fun pushNewsLinkWithPlainIdOpensTheNews() {
        controllers += AppStart.launch()
        val context = ApplicationProvider.getApplicationContext<Context>()
        Batch.Push.displayNotification(context, EcoleDesLoisirsApplication.NOTIFICATION_CHANNEL_ID,
            bundleOf("com.batch" to """{"l": "app://news?id=3"}"""))
        val notification = shadowOf(context.getSystemService(android.app.NotificationManager::class.java)).allNotifications.last()
        // The notification's saved content intent launches a second MainActivity, as a tap would.
        val second = Robolectric.buildActivity(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup()
            .also { controllers += it }.get()
        val nav = { (second.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController }
        // The link carries the news id under id rather than news_id, yet the details screen must
        // still get 3 as arg_key_news_id.
        assertTrue(AppStart.idleUntil(5000) { nav().currentDestination?.id == R.id.fragment_news_details })
        assertEquals(3, nav().currentBackStackEntry!!.arguments!!.getInt("arg_key_news_id"))
    }

    @Test
    fun seriesLinksReadSerieIdAndSubThemesAreNotTakenForThemes() {
        // links are routed once a profile is active (from the profile-type observer); the home is to open no popup
        AppStart.backend.store().set("users", 2, "newsletter_popup_hidden", true)
        controllers += AppStart.launch().also { AppStart.signIn(it.get(), "marc.lemoine@example.fr", "Histoires#2024") }
        fun open(link: String, destination: Int): android.os.Bundle {
            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link))
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { controllers += it }.get()
            val nav = { (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController }
            // Each poll moves the main looper's clock on by 100 ms, because the link is handled
            // after a delay; 8000 ms leaves room for it.
            assertTrue(AppStart.idleUntil(8000) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                nav().currentDestination?.id == destination
            })
            return nav().currentBackStackEntry!!.arguments!!
        }
        // The link holds serie_id=2 and heroe_id=1, and the hero screen must get 2, so the route
        // reads serie_id.
        assertEquals(2, open("edl://series?serie_id=2&heroe_id=1", R.id.fragment_hero_details).getInt("arg_key_hero_id"))
        // A sub-theme link must open the product category screen with slug sub_theme and its id 4
        // as arg_key_theme_id, so it is not read as a theme.
        val category = open("edl://sub_themes?sub_themes_id=4", R.id.fragment_product_category)
        assertEquals("sub_theme", category.getString("arg_key_category_slug"))
        assertEquals(4, category.getInt("arg_key_theme_id"))
    }
}
