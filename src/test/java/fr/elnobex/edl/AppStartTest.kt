/*
 * Boots the real app in Robolectric through AppStart, against the in-process backend, and checks
 * what a user first sees. Each test launches its own MainActivity and keeps the controller in a
 * field. After the test, AppStart.stop tears that activity down and stops Koin, even if the
 * teardown throws.
 */
package fr.elnobex.edl

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import fr.elnobex.edl.app.EcoleDesLoisirsApplication
import fr.elnobex.edl.app.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** A1, A2, A4: the app starts, shows its shell and the anonymous home, and a sign-in brings the profiles. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() = AppStart.stop(controller)

    /**
     * Counts only the visible items, since the bottom navigation's menu may hold hidden ones.
     */
    private fun visibleTabs(activity: MainActivity) = activity.binding.mainBottomNavigation.menu.let { menu ->
        (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }
    }

    @Test
    fun coldStartShowsTheAnonymousHomeInFiveTabs() {
        controller = AppStart.launch()
        val activity = controller!!.get()
        assertTrue(ApplicationProvider.getApplicationContext<Context>() is EcoleDesLoisirsApplication)
        assertNotNull(GlobalContext.getOrNull())
        val channel = activity.getSystemService(NotificationManager::class.java)
            .getNotificationChannel(EcoleDesLoisirsApplication.NOTIFICATION_CHANNEL_ID)
        assertNotNull(channel)
        assertEquals(5, visibleTabs(activity).size)
        // The expected title is read from the backend's seeded news rows, so the check follows the
        // seed data rather than a fixed string.
        val seededNews = AppStart.backend.store().rows("news").first().get("title").asString
        // The news arrives from the network on another thread, so the main looper is pumped until
        // the title shows under the nav host, for up to 5 s.
        assertTrue(AppStart.idleUntil(5000) { seededNews in AppStart.texts(activity.binding.mainNavHostContainer) })
    }

    @Test
    fun signingInLoadsTheProfiles() {
        controller = AppStart.launch()
        val activity = controller!!.get()
        AppStart.signIn(activity)
        val names = activity.profileViewModel.allProfiles.value!!.map { it.name }
        assertTrue(names.containsAll(listOf("Léa", "Jules")))
        // Waits, within idleUntil's default 8 s, for the toolbar to gain a navigation icon once
        // the profiles are loaded.
        assertTrue(AppStart.idleUntil { activity.binding.mainToolBar.navigationIcon != null })
    }
}
