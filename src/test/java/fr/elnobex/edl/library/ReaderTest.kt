/*
 * Checks how downloaded purchases open: the epub reader with its bookmarks, search, settings and
 * screen reader, the audio book player service, and the video player. It also checks the play-time
 * labels and the case of a taken server port. openDownloaded is the common path: it clears Room,
 * signs in, opens a purchase from the library's digital section, waits for its download and taps
 * read/play. The optional beforeTap hook lets a test prepare bindings or sockets just before that
 * tap. The started intent is then found with started and turned into a real activity with
 * Robolectric.buildActivity, since Robolectric records started activities without launching them.
 */
package fr.elnobex.edl.library

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.speech.tts.TextToSpeech
import androidx.media.MediaBrowserServiceCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import fr.elnobex.edl.app.ui.library.audio.player.AudioPlayerFragment
import fr.elnobex.edl.app.ui.library.video.player.VideoActivity
import fr.elnobex.edl.service.audiobook.AudioBookPlayerService
import android.support.v4.media.session.MediaSessionCompat
import fr.elnobex.edl.service.audiobook.controller.AudioBookPlayerController
import fr.elnobex.edl.service.audiobook.controller.AudioBookPlayerControllerImpl
import fr.elnobex.edl.service.audiobook.controller.RemainingTimeLabelFormatter
import fr.elnobex.edl.service.audiobook.controller.playTimeLabel
import java.io.File
import java.time.Duration
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SearchView
import fr.elnobex.edl.AppStart
import fr.elnobex.edl.FakeMediaSessionService
import fr.elnobex.edl.FakeSoundDevice
import org.robolectric.annotation.Config
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.library.LibraryFragment
import fr.elnobex.edl.app.ui.library.digitalProduct.DigitalProductDetail
import fr.elnobex.edl.app.ui.library.epub.reader.EpubActivity
import fr.elnobex.edl.app.ui.library.epub.reader.ScreenReaderActivity
import fr.elnobex.edl.app.ui.library.epub.reader.option.OptionBookmarkFragment
import fr.elnobex.edl.app.ui.library.epub.reader.option.OptionChapterFragment
import fr.elnobex.edl.app.ui.library.epub.reader.option.OptionFragment
import fr.elnobex.edl.data.database.EcoleDesLoisirsDatabase
import fr.elnobex.edl.data.database.dao.BookmarkDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.readium.r2.navigator.pager.R2EpubPageFragment
import org.readium.r2.navigator.pager.R2PagerAdapter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowVideoView
import org.readium.r2.shared.Injectable
import java.net.URL
import java.net.ServerSocket
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.data.database.dao.AudioBookDao
import kotlinx.coroutines.flow.first

/** G6, G7, G8: a downloaded purchase opened from its page in the digital library. */
@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    /**
     * Set by each launch and stopped in tearDown through AppStart.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() = AppStart.stop(controller)

    private fun current(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /**
     * Generic, so it also lays out decor views, popups and lists at exactly 1080×1920, returning
     * the same view.
     */
    private fun <T : View> laidOut(view: T): T = view.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** Signs in, opens the purchase from the library tab's digital section, downloads it from its page and taps read/play. */
    private fun openDownloaded(productId: Int, beforeTap: (MainActivity) -> Unit = {}): MainActivity {
        controller = AppStart.launch()
        val activity = controller!!.get()
        // a fresh install: the database singleton outlives the test's application in this JVM
        runBlocking(Dispatchers.IO) { EcoleDesLoisirsDatabase.getInstance(activity).clearAllTables() }
        AppStart.signIn(activity)
        activity.binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_library
        check(AppStart.idleUntil(5000) { current(activity) is LibraryFragment })
        val library = current(activity) as LibraryFragment
        val section = library.binding.viewHolderSectionDigitalLibrary.digitalLibrarySectionRecyclerView
        check(AppStart.idleUntil(10000) { section.adapter?.itemCount == 3 })
        // The position comes from the view model's online list, so the item can be found before
        // its view holder exists.
        val position = library.digitalProductViewModel.onlineDigitalProductList.value!!.indexOfFirst { it.productID == productId }
        // Scrolling makes the RecyclerView bind the holder at that position.
        section.scrollToPosition(position)
        check(AppStart.idleUntil { section.findViewHolderForAdapterPosition(position) != null })
        section.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        check(AppStart.idleUntil(5000) { current(activity) is DigitalProductDetail })
        val button = current(activity)!!.requireView().findViewById<Button>(R.id.digital_book_detail_button_player)
        // A non-empty label means the detail has loaded the product's type.
        check(AppStart.idleUntil(5000) { button.text.isNotEmpty() })
        activity.binding.mainToolBar.menu.performIdentifierAction(R.id.product_details_download, 0)
        // Reads the product held by the fragment, which must be both marked downloaded and given
        // an offline path.
        check(AppStart.idleUntil(20000) { (current(activity) as DigitalProductDetail).digitalProduct.run { downloaded == true && digitalProductOffline != null } })
        // Runs after the download and right before the tap, so anything it sets up is in place
        // when read/play is handled.
        beforeTap(activity)
        button.performClick()
        return activity
    }

    /** The activity's started intent for cls (the app may ask for the notification permission before). */
    private fun started(activity: Activity, cls: Class<*>): Intent {
        var intent: Intent? = null
        // Drains started intents until none are left and keeps the first one for cls. Earlier
        // intents, such as a permission request, are consumed and dropped.
        check(AppStart.idleUntil { intent = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }; intent != null })
        return intent!!
    }

    /**
     * The page fragment currently shown by the reader's pager.
     */
    private fun page(reader: EpubActivity): R2EpubPageFragment =
        (reader.resourcePager.adapter as R2PagerAdapter).getCurrentFragment() as R2EpubPageFragment

    private fun openReader(): EpubActivity {
        val activity = openDownloaded(201)
        // Builds the reader from the intent the detail page started.
        val reader = Robolectric.buildActivity(EpubActivity::class.java, started(activity, EpubActivity::class.java)).setup().get()
        // The pager only creates its page fragments once the window is laid out.
        laidOut(reader.window.decorView)
        check(AppStart.idleUntil { (reader.resourcePager.adapter as R2PagerAdapter).getCurrentFragment() != null })
        return reader
    }

    @Test
    fun epubReaderShowsTheReadingOrderAndABookmarkIsListedAndReopened() {
        val reader = openReader()
        // the parser's reading order and contents of the downloaded .epub
        assertEquals(listOf("/OEBPS/chap1.xhtml", "/OEBPS/chap2.xhtml", "/OEBPS/chap3.xhtml"), reader.publication.readingOrder.map { it.href })
        assertEquals("Chapitre 2 : En chemin", reader.publication.tableOfContents[1].title)
        // the page's web view loads the chapter served by the local server
        assertTrue(URL(shadowOf(page(reader).webView).lastLoadedUrl).readText().contains("Chapitre 1 : Le départ"))

        // Moves to the second chapter so the bookmark records its title.
        reader.resourcePager.currentItem = 1
        reader.binding.toolbarEpub.menu.performIdentifierAction(R.id.epub_bookmark, 0)
        val bookmarks = GlobalContext.get().get<BookmarkDao>()
        assertTrue(AppStart.idleUntil { runBlocking(Dispatchers.IO) { bookmarks.getAll() }.any { it.resourceChapter == "Chapitre 2 : En chemin" } })

        reader.resourcePager.currentItem = 0
        reader.binding.toolbarEpub.menu.performIdentifierAction(R.id.epub_menu, 0)
        // The menu opens the options with startActivityForResult. The request is kept so its
        // result can be delivered later.
        val request = shadowOf(reader).nextStartedActivityForResult
        // OptionFragment is built as an activity from the request's intent.
        val options = Robolectric.buildActivity(OptionFragment::class.java, request.intent).setup().get()
        // the contents tab lists the navigation document's chapters, the bookmarks tab the bookmark
        fun list(tab: Class<*>): RecyclerView? = options.supportFragmentManager.fragments.firstOrNull { tab.isInstance(it) }
            ?.view?.findViewById<RecyclerView>(R.id.option_recycler_view)?.let { laidOut(it) }
        assertTrue(AppStart.idleUntil { list(OptionChapterFragment::class.java)?.let { "Chapitre 3 : Le retour" in AppStart.texts(it) } == true })
        // Switching to the second tab. The decor is laid out again so the bookmarks fragment gets
        // a view.
        options.binding.optionViewPager.currentItem = 1
        laidOut(options.window.decorView)
        assertTrue(AppStart.idleUntil { list(OptionBookmarkFragment::class.java)?.let { "Chapitre 2 : En chemin" in AppStart.texts(it) } == true })
        // Tapping the bookmark finishes the options with the bookmark's result.
        list(OptionBookmarkFragment::class.java)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(options.isFinishing)
        // Android hands the options' result (the bookmark's locator) back to the reader
        shadowOf(reader).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(options).resultIntent)
        // The reader was moved back to item 0 before the options opened, so reaching 1 shows that
        // the bookmark was applied.
        assertTrue(AppStart.idleUntil { reader.resourcePager.currentItem == 1 })
    }

    @Test
    fun epubSearchListsTheMatchesItsPagesFindTheSettingsEnlargeTheFontAndTheScreenReaderSpeaksTheChapter() {
        val reader = openReader()
        val search = reader.binding.toolbarEpub.menu.findItem(R.id.epub_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("retour", true)
        // each page's web view runs the highlighting script; the third page finds one match (a device's web view runs it)
        val pages = (reader.resourcePager.adapter as R2PagerAdapter).mFragments
        val scripts = (0 until 3).map { shadowOf((pages[it.toLong()] as R2EpubPageFragment).webView) }
        assertTrue(scripts.all { it.lastEvaluatedJavascript.startsWith("markSearch(\"retour\"") })
        // The test answers each page's script callback in place of a web view: "null" and "[]"
        // stand for pages without a match.
        scripts[0].lastEvaluatedJavascriptCallback.onReceiveValue("null")
        scripts[1].lastEvaluatedJavascriptCallback.onReceiveValue("[]")
        // One locator on chap3 with "retour" as the highlight.
        scripts[2].lastEvaluatedJavascriptCallback.onReceiveValue("""[{"href":"/OEBPS/chap3.xhtml","type":"application/xhtml+xml",
            "text":{"before":"Chapitre 3 : Le ","highlight":"retour","after":""},"locations":{"progression":0.2,"fragments":["i=0"]}}]""")
        val results = laidOut(reader.binding.searchListView)
        assertTrue(AppStart.idleUntil { results.adapter!!.itemCount == 1 && results.findViewHolderForAdapterPosition(0) != null })
        // Both texts of the single result read the same title.
        assertEquals(listOf("Chapitre 3 : Le retour", "Chapitre 3 : Le retour"), AppStart.texts(results))
        // a tapped match moves the reader to its page, where the script highlights it
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The match is on chap3, the third resource, at pager index 2.
        assertEquals(2, reader.resourcePager.currentItem)
        assertTrue(scripts[2].lastEvaluatedJavascript.startsWith("markSearch('retour', null, '/OEBPS/chap3.xhtml'"))
        // Returns to the first page before the settings are checked.
        reader.resourcePager.currentItem = 0

        reader.binding.toolbarEpub.menu.performIdentifierAction(R.id.epub_settings, 0)
        // The settings open as a popup window, found through the application's shadow.
        val popup = laidOut(shadowOf(reader.application).latestPopupWindow.contentView)
        popup.findViewById<View>(R.id.epub_option_font_increase).performClick()
        // One tap on the increase button stores 120 in the reader's preferences.
        assertEquals(120f, reader.preferences.getFloat("fontSize", 0f))
        // The new size is also written to the user properties file under the style folder of
        // Injectable.
        assertTrue("120.0%" in File(reader.filesDir, "${Injectable.Style.rawValue}/UserProperties.json").readText())

        reader.binding.toolbarEpub.menu.performIdentifierAction(R.id.epub_audio, 0)
        // The audio menu starts the screen reader with the reader's intent, which is consumed
        // here.
        val screen = Robolectric.buildActivity(ScreenReaderActivity::class.java, shadowOf(reader).nextStartedActivity).setup().get()
        val text = screen.binding.ttsTextView
        // The screen reader shows the text of the chapter that is on screen.
        assertTrue(AppStart.idleUntil { text.text.startsWith("Chapitre 1 : Le départ") })
        // the device's speech engine is ready
        val speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Reports a successful engine start, as Android would once speech is ready.
        speech.onInitListener.onInit(TextToSpeech.SUCCESS)
        screen.binding.playPause.performClick()
        // Play speaks exactly the text shown.
        assertEquals(text.text.toString(), speech.lastSpokenText)
    }

    @Test
    @Config(shadows = [FakeMediaSessionService::class, FakeMediaSessionService.Controller::class, FakeSoundDevice::class])
    fun audioBookPlaysAndPausesThroughTheServiceWithItsNotification() {
        // Filled inside the hook and read again later in the test.
        lateinit var service: AudioBookPlayerService
        val activity = openDownloaded(203) {
            // what Android does when the player's media browser binds the service: creates it and hands over its binder
            service = Robolectric.buildService(AudioBookPlayerService::class.java).create().get()
            // Registers the service's binder so a later bindService for it connects to this
            // instance.
            shadowOf(it.application).setComponentNameAndServiceForBindService(
                ComponentName(it, AudioBookPlayerService::class.java), service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        }
        check(AppStart.idleUntil { current(activity) is AudioPlayerFragment })
        val view = current(activity)!!.requireView()
        val button = view.findViewById<MaterialButton>(R.id.audio_book_play_pause_button)
        val played = view.findViewById<TextView>(R.id.audio_book_player_played_time)
        // the service plays the book's first chapter: the button offers a pause, the title and the notification show
        // (the player's thread waits on the device's clock, which moves here by small steps)
        assertTrue(AppStart.idleUntil(10000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); button.text == "Pause" })
        assertTrue("Loulou ne veut pas dormir" in AppStart.texts(view))
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Loulou ne veut pas dormir" })
        // its session is active, so the system's media buttons and controls reach it
        val session = AudioBookPlayerService::class.java.getDeclaredField("mediaSession").apply { isAccessible = true }.get(service)
        assertTrue((session as MediaSessionCompat).isActive)
        // Pausing turns the label into "Lecture".
        button.performClick()
        assertTrue(AppStart.idleUntil { button.text == "Lecture" })
        // While paused, 1.2 s of clock time leave the played time at 0:00.
        tick(1200)
        assertEquals("0:00", played.text.toString())
        // the slider moves on with the clock, as the labels do
        val slider = view.findViewById<Slider>(R.id.audio_book_player_progress)
        // The slider value before playback resumes, compared after the next tick.
        val before = slider.value
        button.performClick()
        assertTrue(AppStart.idleUntil { button.text == "Pause" })
        tick(1200)
        // After 1.2 s of playback the played time shows 0:01.
        assertEquals("0:01", played.text.toString())
        assertTrue("${slider.value} after $before", slider.value > before)
        // playing again, the service is in the foreground again
        assertTrue(AppStart.idleUntil { !shadowOf(service).isForegroundStopped })
        // another audio book (a copy of this one), opened from the page, is loaded into the service and played in its turn
        activity.onBackPressedDispatcher.onBackPressed()
        check(AppStart.idleUntil { current(activity) is DigitalProductDetail })
        val dao = GlobalContext.get().get<AudioBookDao>()
        runBlocking(Dispatchers.IO) {
            // The first emission of the flow must hold exactly one book, the downloaded one.
            val book = dao.getAllAudioBook().first().single()
            // The copy gets id 9203 and its own media id so it does not clash with the original.
            dao.insertAudioBook(book.audioBook.copy(id = 9203, mediaId = "copy", title = "La copie"))
            // Chapters are copied with id 0, the new book id and prefixed media ids.
            dao.insertChapter(*book.chapters.map { it.copy(id = 0, audioBookId = 9203, mediaId = "copy_" + it.mediaId) }.toTypedArray())
        }
        // Navigates straight to the player with the copy's id, as the detail page's action does.
        current(activity)!!.findNavController().navigate(R.id.action_fragment_digital_product_detail_to_sub_navigation_audio_player, bundleOf("audio_book_id_to_play" to 9203))
        val player = GlobalContext.get().get<AudioBookPlayerController>()
        // Steps the clock until the shared controller reports the copy's media id.
        assertTrue(AppStart.idleUntil(5000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); player.currentMediaId == "copy" })
    }

    @Test
    fun aTakenReaderPortLeavesThePageAndOpensNoReader() {
        // the port of the book server, held as by an earlier page's server (what the page's opening
        // may have thrown, its offline observer's known fault, is not this test's)
        var taken: ServerSocket? = null
        // The hook drops exceptions raised before the tap, then occupies the port just before read
        // is tapped.
        val activity = openDownloaded(201) { AppStart.uncaught.clear(); taken = ServerSocket(1610) }
        try {
            // The tap must leave the detail page even though the server cannot start.
            assertTrue(AppStart.idleUntil(5000) { current(activity) !is DigitalProductDetail })
            // Fixed 1 s idle: the predicate never holds and the result is ignored.
            AppStart.idleUntil(1000) { false }
            // Drains the started intents. None of them may be the epub reader.
            assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.component?.className == EpubActivity::class.java.name })
            assertTrue(AppStart.uncaught.toString(), AppStart.uncaught.isEmpty())
        } finally {
            // Releases the port even if an assertion fails, so other tests can bind it.
            taken?.close()
        }
    }

    /** Lets the device's clock run ms (the player and the labels' ticker wait on it). */
    private fun tick(ms: Long) = repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }

    @Test
    fun durationLabelsCountFromThePositionInTheChapter() {
        controller = AppStart.launch()
        val player = GlobalContext.get().get<AudioBookPlayerController>() as AudioBookPlayerControllerImpl
        // Sets the chapter duration to 90 s.
        player._currentlyPlayedDuration = 90_000
        // Paused at 62.5 s, the label drops the fraction and shows 1:02.
        val paused = PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 62_500, 0f).build()
        assertEquals("1:02", runBlocking { player.playTimeLabel(paused) })
        // 27.5 s left: under a minute the label keeps its sign
        assertEquals("-0:27", RemainingTimeLabelFormatter(player, paused).format())
        // playing at 1.5x, updated 2 s ago at 10 s: 13 s
        val playing = PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_PLAYING, 10_000, 1.5f, SystemClock.elapsedRealtime() - 2_000).build()
        // 10 s plus 2 s at 1.5x gives 13 s, so the label shows 0:13.
        assertEquals("0:13", runBlocking { player.playTimeLabel(playing) })
        // 90 s minus 13 s leaves 77 s, shown as -1:17.
        assertEquals("-1:17", RemainingTimeLabelFormatter(player, playing).format())
    }

    @Test
    fun videoPlayerStartsOnTheDownloadedFile() {
        val activity = openDownloaded(202)
        // The video intent carries the offline path of purchase 202.
        val started = started(activity, VideoActivity::class.java)
        val video = Robolectric.buildActivity(VideoActivity::class.java, started).setup().get()
        val path = started.getStringExtra(DigitalProductDetail.ARG_KEY_DIGITAL_PRODUCT_OFFLINE_PATH)!!
        assertTrue(File(path).length() > 0)
        // The view plays exactly the path from the intent.
        assertEquals(path, shadowOf(video.binding.videoView).videoURIString)
        // The player has been told to start.
        assertEquals(ShadowVideoView.START, shadowOf(video.binding.videoView).currentVideoState)
    }
}
