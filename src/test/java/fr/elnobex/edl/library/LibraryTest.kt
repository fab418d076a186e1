/*
 * Drives the library tab of a Robolectric-launched MainActivity, first as a guest and then as the
 * signed-in adult. It checks what each sees, that the wish list edits reach the fake backend, and
 * that purchases are cached in Room. Each test launches the app into controller, which tearDown
 * stops through AppStart. openLibrary or signedInLibrary selects the library tab and waits for its
 * fragment. Assertions poll with AppStart.idleUntil and read views through laidOut and
 * AppStart.texts.
 */
package fr.elnobex.edl.library

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.AppStart
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.library.LibraryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import android.content.Intent
import android.os.BatteryManager
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.test.core.app.ApplicationProvider
import fr.elnobex.edl.app.ui.library.digitalLibrary.DigitalLibraryFragment
import fr.elnobex.edl.app.ui.library.digitalProduct.DigitalProductDetail
import fr.elnobex.edl.app.ui.library.editWishList.EditWishListFragment
import fr.elnobex.edl.data.database.dao.DigitalProductDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import java.io.File

/** G1, G2: the library tab for a guest and for the seeded adult. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * Set by each test's launch. tearDown stops it through AppStart, even when it is null.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() = AppStart.stop(controller)

    private fun current(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /**
     * Selecting the bottom navigation item is enough to navigate. The call then waits until the
     * library is the destination on screen.
     */
    private fun openLibrary(activity: MainActivity): LibraryFragment {
        activity.binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_library
        check(AppStart.idleUntil(5000) { current(activity) is LibraryFragment })
        return current(activity) as LibraryFragment
    }

    /**
     * Forces an exact 1080×1920 measure and layout so view holders are bound and their texts can
     * be read.
     */
    private fun laidOut(rv: RecyclerView): RecyclerView = rv.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun guestSeesOnlyTheConnectInvitation() {
        controller = AppStart.launch()
        val fragment = openLibrary(controller!!.get())
        // Without a timeout, idleUntil uses its own default.
        assertTrue(AppStart.idleUntil { fragment.binding.viewHolderItemLibraryAnonymous.root.isShown })
        // online, no adult or kid section nor no-network row beside it
        assertEquals(AppStart.texts(fragment.binding.anonymousLayout), AppStart.texts(fragment.requireView()))
        // The invitation button must navigate away from the library.
        fragment.binding.viewHolderItemLibraryAnonymous.libraryAnonymousButton.performClick()
        // Used as a fixed 3 s idle: the predicate never holds and the result is ignored.
        AppStart.idleUntil(3000) { false }
        assertTrue(current(controller!!.get()) !is LibraryFragment)
    }

    @Test
    fun adultSeesATabPerProfileWithItsWishListAndDigitalSection() {
        controller = AppStart.launch()
        val activity = controller!!.get()
        AppStart.signIn(activity)
        val fragment = openLibrary(activity)
        val section = fragment.binding.viewHolderLibrarySectionProfileWishListSection
        // One tab per profile of the seeded account.
        assertTrue(AppStart.idleUntil(5000) { section.libraryTabLayout.tabCount == 2 })
        val wishes = section.adultRecyclerView
        // The first profile's wish list holds two items.
        assertTrue(AppStart.idleUntil(5000) { laidOut(wishes).adapter?.itemCount == 2 })
        assertTrue(AppStart.idleUntil(5000) { "Le voyage de Nina" in AppStart.texts(laidOut(wishes)) })
        val digital = fragment.binding.viewHolderSectionDigitalLibrary
        // The digital section appears later than the wish lists, hence the 10 s wait. It must list
        // three purchases.
        assertTrue(AppStart.idleUntil(10000) { digital.root.isShown && digital.digitalLibrarySectionRecyclerView.adapter?.itemCount == 3 })
        // Selecting the second tab switches the wish list to the other profile.
        section.libraryTabLayout.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) // the tab's debounce
        assertTrue(AppStart.idleUntil(5000) { "Le grand jeu des animaux" in AppStart.texts(laidOut(wishes)) })
        // a wish list that fails to load (the server is gone) leaves the library running
        AppStart.backend.stop()
        // The finally block restarts the backend so the other tests still have a server.
        try {
            section.libraryTabLayout.getTabAt(0)!!.select()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            AppStart.idleUntil(2000) { false }
            // The message lists any exception that reached the app's uncaught handler.
            assertTrue(AppStart.uncaught.toString(), AppStart.uncaught.isEmpty())
        } finally {
            AppStart.backend.start()
        }
    }

    /**
     * Launches the app, signs in, opens the library and waits for both profile tabs before
     * returning.
     */
    private fun signedInLibrary(): LibraryFragment {
        controller = AppStart.launch()
        val activity = controller!!.get()
        AppStart.signIn(activity)
        val fragment = openLibrary(activity)
        check(AppStart.idleUntil(5000) { fragment.binding.viewHolderLibrarySectionProfileWishListSection.libraryTabLayout.tabCount == 2 })
        return fragment
    }

    @Test
    fun removingAFavouriteFromTheEditedWishListReachesTheServer() {
        val fragment = signedInLibrary()
        val activity = controller!!.get()
        // Waits for both wishes so the edit screen starts from the full list.
        check(AppStart.idleUntil(5000) { laidOut(fragment.binding.viewHolderLibrarySectionProfileWishListSection.adultRecyclerView).adapter?.itemCount == 2 })
        activity.binding.mainToolBar.menu.performIdentifierAction(R.id.wish_list_edit, 0)
        assertTrue(AppStart.idleUntil(5000) { current(activity) is EditWishListFragment })
        val edit = current(activity) as EditWishListFragment
        val rv = edit.requireView().findViewById<RecyclerView>(R.id.library_edit_wish_list_recycler_view)
        // Polls until at least one remove icon is bound in the laid-out list.
        assertTrue(AppStart.idleUntil(5000) { laidOut(rv).findViewById<View>(R.id.library_edit_wish_remove_image) != null })
        // findViewById returns the first remove icon in the view tree, which removes one
        // favourite.
        rv.findViewById<View>(R.id.library_edit_wish_remove_image).performClick()
        activity.binding.mainToolBar.menu.performIdentifierAction(R.id.edit_wish_list_validate, 0)
        // The backend's favorites table must keep exactly one row for profile 1.
        assertTrue(AppStart.idleUntil(5000) { AppStart.backend.store().rows("favorites").count { it.get("profile_id").asInt == 1 } == 1 })
    }

    /**
     * Resolved from Koin on each call, so it uses the current app's DAO.
     */
    private fun dao() = GlobalContext.get().get<DigitalProductDao>()

    @Test
    fun digitalLibraryListsThePurchasesAndCachesThemInRoom() {
        val fragment = signedInLibrary()
        val activity = controller!!.get()
        check(AppStart.idleUntil(10000) { fragment.binding.viewHolderSectionDigitalLibrary.root.isShown })
        fragment.binding.viewHolderSectionDigitalLibrary.digitalLibrarySectionButton.performClick()
        assertTrue(AppStart.idleUntil(5000) { current(activity) is DigitalLibraryFragment })
        val rv = current(activity)!!.requireView().findViewById<RecyclerView>(R.id.digital_library_recycler_view)
        assertTrue(AppStart.idleUntil(5000) { laidOut(rv).adapter?.itemCount == 3 })
        // Keeps only the ids that have a Room row. All three purchases must be cached once the
        // list has loaded.
        assertEquals(setOf(201, 202, 203), runBlocking(Dispatchers.IO) { listOf(201, 202, 203).filter { dao().getDigitalProduct(it) != null }.toSet() })
    }
}
