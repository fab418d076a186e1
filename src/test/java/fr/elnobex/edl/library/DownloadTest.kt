/*
 * Exercises downloads of purchases in a Robolectric-driven MainActivity and checks their results
 * in Room, on disk, in notifications and in the fake backend's request log. Each test either walks
 * the UI (library tab, then the digital library list, then a product's page) or inserts a Room row
 * and calls the view models directly. It then polls with AppStart.idleUntil until the worker's
 * effects appear. Every setup helper stores the launched ActivityController in controller, which
 * tearDown hands to AppStart.stop. The helpers current, laidOut, dao and row are shared by all
 * tests, and row and position only make sense after a launch.
 */
package fr.elnobex.edl.library

import android.app.Notification
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import android.widget.TextView
import androidx.work.WorkInfo
import fr.elnobex.edl.app.ui.library.digitalLibrary.adapter.DigitalLibraryOfflineAdapter
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import fr.elnobex.edl.app.viewmodel.OrderViewModel
import fr.elnobex.edl.data.database.dao.AudioBookDao
import fr.elnobex.edl.data.database.entity.DigitalProduct
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.AppStart
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.library.LibraryFragment
import fr.elnobex.edl.app.ui.library.digitalLibrary.DigitalLibraryFragment
import fr.elnobex.edl.app.ui.library.digitalLibrary.adapter.DigitalLibraryOnlineAdapter
import fr.elnobex.edl.app.ui.library.digitalProduct.DigitalProductDetail
import fr.elnobex.edl.app.ui.library.video.player.VideoActivity
import fr.elnobex.edl.data.database.dao.DigitalProductDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

/** G4, G5: downloading a purchase (DigitalProductDetail, DownloadWorker run by WorkManager). */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    /**
     * Set by digitalLibrary or signedInWithLoulou. It stays null if a test fails before launching,
     * and tearDown passes it on as it is.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() = AppStart.stop(controller)

    /**
     * Goes two levels down: the activity's primary navigation fragment is the nav host, and its
     * child manager's primary navigation fragment is the destination on screen. The result is null
     * while neither is set.
     */
    private fun current(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /**
     * Measures and lays out at exactly 1080×1920 pixels so the RecyclerView binds its view
     * holders. Without this, findViewHolderForAdapterPosition returns null. It is called inside
     * polling predicates so each idle pass lays the list out again.
     */
    private fun laidOut(rv: RecyclerView): RecyclerView = rv.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Resolved from Koin's global context on each call, so it reaches the DAO of the app started
     * by the current test.
     */
    private fun dao() = GlobalContext.get().get<DigitalProductDao>()
    /**
     * Blocks on the IO dispatcher for one Room lookup. It yields null when purchase id has no row.
     */
    private fun row(id: Int) = runBlocking(Dispatchers.IO) { dao().getDigitalProduct(id) }

    /** Library tab → "see all" digital → the signed-in adult's purchases, online. */
    private fun digitalLibrary(): RecyclerView {
        // The controller must be set before anything else, since tearDown and the tests read it.
        controller = AppStart.launch()
        val activity = controller!!.get()
        AppStart.signIn(activity)
        // the test lays the list out at its own size: no row animations in between
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                v.findViewById<RecyclerView>(R.id.digital_library_recycler_view)?.itemAnimator = null
            }
        }, true)
        activity.binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_library
        // check throws IllegalStateException when idleUntil gives up, so a broken setup fails the
        // test before any assertion runs.
        check(AppStart.idleUntil(5000) { (current(activity) as? LibraryFragment)?.binding?.viewHolderSectionDigitalLibrary?.root?.isShown == true })
        (current(activity) as LibraryFragment).binding.viewHolderSectionDigitalLibrary.digitalLibrarySectionButton.performClick()
        check(AppStart.idleUntil(5000) { current(activity) is DigitalLibraryFragment })
        val rv = current(activity)!!.requireView().findViewById<RecyclerView>(R.id.digital_library_recycler_view)
        // Three items are the signed-in adult's purchases (201, 202 and 203, as LibraryTest
        // checks). position only scans these three.
        check(AppStart.idleUntil(5000) { laidOut(rv).adapter?.itemCount == 3 })
        return rv
    }

    /**
     * Looks up the adapter position of productId by peeking at the first three items. It throws
     * NoSuchElementException if none matches, for example when the list is not yet loaded.
     */
    private fun position(rv: RecyclerView, productId: Int) =
        (0 until 3).first { (rv.adapter as DigitalLibraryOnlineAdapter).peek(it)?.productID == productId }

    @Test
    fun downloadingAVideoFromItsDetailMarksItDownloadedAndThePlayButtonOpensIt() {
        val rv = digitalLibrary()
        val activity = controller!!.get()
        // Opens the detail page of purchase 202 by tapping its row.
        laidOut(rv).findViewHolderForAdapterPosition(position(rv, 202))!!.itemView.performClick()
        assertTrue(AppStart.idleUntil(5000) { current(activity) is DigitalProductDetail })
        val download = activity.binding.mainToolBar.menu.findItem(R.id.product_details_download)
        val play = current(activity)!!.requireView().findViewById<TextView>(R.id.digital_book_detail_button_player)
        // The button label switches to the video text once the detail has loaded the product's
        // type.
        assertTrue(AppStart.idleUntil(5000) { play.text == activity.getString(R.string.digital_book_detail_button_video) })
        // Before any download, tapping play only shows the prompt toast instead of starting a
        // player.
        play.performClick()
        assertEquals(activity.getString(R.string.prompt_download_file_text), ShadowToast.getTextOfLatestToast())

        // Starts the download from the toolbar item, as a user tap would.
        activity.binding.mainToolBar.menu.performIdentifierAction(R.id.product_details_download, 0)
        // Allows 20 s because the worker fetches both the cover and the video.
        assertTrue(AppStart.idleUntil(20000) { row(202)?.downloaded == true })
        // digitalProductOffline holds the path of the saved file. Its length must be non-zero, and
        // the cover's offline path must exist.
        val file = File(row(202)!!.digitalProductOffline!!)
        assertTrue(file.length() > 0 && File(row(202)!!.coverOffline!!).exists())
        val detail = current(activity) as DigitalProductDetail
        // Both the toolbar icon and the fragment's own copy of the product must catch up with the
        // Room row.
        assertTrue(AppStart.idleUntil(5000) { shadowOf(download.icon).createdFromResId == R.drawable.ic_downloaded && detail.digitalProduct.digitalProductOffline != null })
        play.performClick()
        // nextStartedActivity consumes the intent, so it is the one started by this second tap.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, started.component!!.className)
        // The player receives the path of the file the worker wrote.
        assertEquals(file.path, started.getStringExtra(DigitalProductDetail.ARG_KEY_DIGITAL_PRODUCT_OFFLINE_PATH))
    }

    /**
     * Returns the first posted notification whose title extra equals title, or null when none
     * does.
     */
    private fun notification(title: String) = shadowOf(controller!!.get().getSystemService(NotificationManager::class.java))
        .allNotifications.firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == title }

    @Test
    fun anAudioZipDownloadedFromTheLibraryBecomesItsChaptersInOrder() {
        val rv = digitalLibrary()
        // Starts the download from the row's own download icon, without opening the detail page.
        laidOut(rv).findViewHolderForAdapterPosition(position(rv, 203))!!.itemView
            .findViewById<View>(R.id.digital_library_download_image_view).performClick()
        assertTrue(AppStart.idleUntil(20000) { row(203)?.downloaded == true })
        // The audio book shares the purchase's id, 203.
        val book = runBlocking(Dispatchers.IO) { GlobalContext.get().get<AudioBookDao>().getAudioBookWithChapterByIdBlocking(203) }
        // Sorted here so the checks below do not depend on the DAO's row order.
        val chapters = book.chapters.sortedBy { it.order }
        assertEquals(listOf(1, 2, 3), chapters.map { it.order })
        assertEquals((1..3).map { "chapter_203_$it" }, chapters.map { it.mediaId })
        // Each extracted chapter file must exist and carry its order with a leading zero, e.g.
        // order 2 gives a name starting "02 - ".
        assertTrue(chapters.all { File(it.audioPath!!).run { exists() && name.startsWith("0${it.order} - ") } })
        // The offline path is a folder holding exactly the three chapter files.
        assertEquals(3, File(row(203)!!.digitalProductOffline!!).list()!!.size)
        // No .zip file is left in the digital folder once it has been unpacked.
        assertTrue(File(rv.context.filesDir, "digital").list()!!.none { it.endsWith(".zip") })
        // The progress notification must have been updated past the halfway mark.
        assertTrue(notification("Téléchargement de Loulou ne veut pas dormir")!!.extras.getInt(Notification.EXTRA_PROGRESS) > 50)
        // posted by the worker once the row is saved
        assertTrue(AppStart.idleUntil(5000) { notification("Loulou ne veut pas dormir téléchargé") != null })
        // the row of 203 (paired by position with Room's rows) shows its own download state
        assertTrue(AppStart.idleUntil(5000) { shadowOf(laidOut(rv).findViewHolderForAdapterPosition(position(rv, 203))!!.itemView
            .findViewById<android.widget.ImageView>(R.id.digital_library_download_image_view).drawable).createdFromResId == R.drawable.ic_downloaded })
    }

    /** Signed in, with Room's row of purchase 201 (Loulou, an epub) and the given cover. */
    private fun signedInWithLoulou(cover: String): MainActivity {
        controller = AppStart.launch()
        val activity = controller!!.get()
        AppStart.signIn(activity)
        // Writes purchase 201 straight into Room with the given cover string, so the download can
        // run without loading the library list.
        runBlocking(Dispatchers.IO) { dao().addDigitalProduct(DigitalProduct(201, 1, "Loulou", "", DigitalProduct.DigitalBookType.EPUB_BOOK, null, cover, null, "", false)) }
        return activity
    }

    @Test
    fun aCoverTheBackendLacksIsTriedThreeTimesThenTheDownloadFails() {
        // The cover path is one the backend does not serve, so each request for it ends in 404.
        val activity = signedInWithLoulou(cover = AppStart.backend.baseUrl() + "img/cover/999.png")
        var url: String? = null
        // The callback receives the download URL of purchase 201. The test waits for it before
        // starting the worker.
        activity.getViewModel<OrderViewModel>().getIAPDownloadUrl(201) { url = it }
        check(AppStart.idleUntil(5000) { url != null })
        var state: WorkInfo.State? = null
        // The LiveData emits pairs. Only the WorkInfo's state, in second, is kept.
        activity.getViewModel<DigitalProductViewModel>().downloadCoverAndDigitalProduct(201, url!!).observeForever { state = it.second.state }
        assertTrue(AppStart.idleUntil(15000) { state == WorkInfo.State.FAILED })
        // Exactly three 404 requests for the cover: the worker tries it three times before
        // failing.
        assertEquals(3, AppStart.backend.store().requestLog().count { "img/cover/999.png" in it && it.endsWith("404") })
        // A failed cover stops the job before the book file is ever requested.
        assertTrue(AppStart.backend.store().requestLog().none { "files/201/" in it })
        assertTrue(notification(activity.getString(R.string.error_generic_message)) != null)
        // Passes whether the digital folder was never created (list returns null) or is empty.
        assertTrue(File(activity.filesDir, "digital").list().isNullOrEmpty())
    }

    @Test
    fun aBookTheBackendLacksFailsTheDownloadAndIsNotMarkedDownloaded() {
        // This cover exists on the backend, so only the book request can fail.
        val activity = signedInWithLoulou(cover = AppStart.backend.baseUrl() + "img/cover/1.png")
        var state: WorkInfo.State? = null
        activity.getViewModel<DigitalProductViewModel>().downloadCoverAndDigitalProduct(201, AppStart.backend.baseUrl() + "files/999/livre.epub")
            .observeForever { state = it.second.state }
        // Waits for any finished state, so a success shows up as a clear mismatch on the next line
        // rather than a timeout.
        assertTrue(AppStart.idleUntil(20000) { state?.isFinished == true })
        assertEquals(WorkInfo.State.FAILED, state)
        // The row inserted by signedInWithLoulou keeps downloaded = false.
        assertEquals(false, row(201)?.downloaded)
    }

    @Test
    fun offlineTheDigitalLibraryListsTheRoomRowsWithOnlyTheDownloadedOneEnabled() {
        val rv = digitalLibrary()
        val activity = controller!!.get()
        // row(201) is read and updated inside the same IO block.
        runBlocking(Dispatchers.IO) { dao().updateDigitalProduct(row(201)!!.apply { downloaded = true }) } // as a finished download leaves it
        val cm = activity.getSystemService(ConnectivityManager::class.java)
        // Empty capabilities leave the active network with no internet capability.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        // Copied to a list first so callbacks can unregister themselves while the loop runs.
        shadowOf(cm).networkCallbacks.toList().forEach { it.onLost(cm.activeNetwork!!) }
        // Losing the network makes the list switch to the offline adapter built from Room's three
        // rows.
        assertTrue(AppStart.idleUntil(5000) { rv.adapter is DigitalLibraryOfflineAdapter && laidOut(rv).adapter!!.itemCount == 3 })
        val rows = (0 until 3).map { laidOut(rv).findViewHolderForAdapterPosition(it)!!.itemView }
        // Only the first row, purchase 201 marked downloaded above, can be tapped.
        assertEquals(listOf(true, false, false), rows.map { it.isEnabled })
        assertEquals(listOf("Loulou et la grande forêt", "Loulou et la grande forêt", "Loulou ne veut pas dormir"), rows.map { it.findViewById<TextView>(R.id.digital_library_title).text.toString() })
        // Tapping the enabled row must open the offline detail page with its title.
        rows[0].performClick()
        assertTrue(AppStart.idleUntil(5000) { current(activity) is DigitalProductDetail })
        assertTrue(AppStart.idleUntil(5000) { "Loulou et la grande forêt" in AppStart.texts(current(activity)!!.requireView()) })
    }
}
