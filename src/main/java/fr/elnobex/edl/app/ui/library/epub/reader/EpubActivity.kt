/*
 * Runs an EPUB reading screen on top of the Readium navigator activity, adding toolbar actions for
 * read-aloud, search, an option screen started for a result, a settings popup and bookmarks.
 * Reading settings (font size, brightness, scroll, appearance) live in one UserProperties set,
 * seeded in onCreate from saved preferences. Each popup callback changes one property, writes it
 * to preferences and to a UserProperties.json file, then pushes the new CSS value into the loaded
 * web views. Search results and locators returned by the option screen both go through
 * onActivityResult with request code 2, which highlights the query in the current resource.
 * onCreate must run first, since it sets binding and userProperties, which every callback uses.
 */
package fr.elnobex.edl.app.ui.library.epub.reader

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar

import androidx.appcompat.widget.SearchView

import com.google.android.material.button.MaterialButton

import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.library.epub.reader.option.OptionFragment
import fr.elnobex.edl.app.ui.library.epub.reader.search.MarkJSSearchEngine
import fr.elnobex.edl.app.ui.library.epub.reader.search.SearchAdapter
import fr.elnobex.edl.app.viewmodel.BookmarkViewModel
import fr.elnobex.edl.app.widget.window.EpubOptionPopupWindow
import fr.elnobex.edl.databinding.ActivityEpubBinding

import java.io.File
import java.io.PrintWriter
import java.io.Serializable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

import org.json.JSONArray
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.readium.r2.navigator.R2BasicWebView
import org.readium.r2.navigator.R2WebView
import org.readium.r2.navigator.epub.R2EpubActivity
import org.readium.r2.navigator.epub.fxl.R2FXLLayout
import org.readium.r2.navigator.pager.R2EpubPageFragment
import org.readium.r2.navigator.pager.R2PagerAdapter
import org.readium.r2.shared.Incremental
import org.readium.r2.shared.Injectable
import org.readium.r2.shared.Switchable
import org.readium.r2.shared.UserProperties
import org.readium.r2.shared.extensions.putPublicationFrom
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.epub.EpubLayout
import org.readium.r2.shared.publication.presentation.presentation

/**
 * Acts as its own listener for the option popup, the seek bars and the search result list, so
 * every reading-setting change and result tap arrives in this activity's methods.
 */
class EpubActivity : R2EpubActivity(), EpubOptionPopupWindow.OnOptionItemClickListener,
    SeekBar.OnSeekBarChangeListener, SearchAdapter.SearchResultViewClickListener {

    companion object {

        private const val TAG = "EpubActivity"

        private const val BRIGHTNESS_REF = "brightness"
        /**
         * Expands to "--USER__brightness", the CSS variable name given to the brightness property
         * in getUserSettings.
         */
        private const val BRIGHTNESS_NAME = "--USER__$BRIGHTNESS_REF"
    }

    override var allowToggleActionBar = false

    /**
     * Coroutines launched in this activity's scope run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    lateinit var binding: ActivityEpubBinding

    /**
     * Tracks the settings popup toggle. onTap resets it, so the next settings tap shows the popup
     * again.
     */
    private var popupShowing: Boolean = false

    private lateinit var userProperties: UserProperties

    /**
     * Defaults used when nothing is saved. fontSize is a percentage and brightness runs from 0 to
     * 1. Both are overwritten from preferences before getUserSettings reads them.
     */
    private var fontSize = 100f
    private var brightness = 0.5f

    /**
     * Built with this activity as its click listener, and attached to the result list at the end
     * of onCreate.
     */
    val searchAdapter = SearchAdapter(this)
    private val bookmarkViewModel by viewModel<BookmarkViewModel>()

    /**
     * The last submitted query, kept so that a tapped result can highlight the same text.
     */
    private var searchTerm: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityEpubBinding.inflate(LayoutInflater.from(this))
        val view = binding.root

        setContentView(view)

        // These reads must come before getUserSettings below, because the properties are seeded
        // from these fields.
        fontSize = preferences.getFloat("fontSize", fontSize)
        brightness = preferences.getFloat("brightness", brightness)

        val appearance = preferences.getBoolean("appearance", true)

        // A saved true, or no saved value, gives a white page background. False gives black,
        // matching the colours set in onAppearanceClick.
        when {
            appearance -> {
                resourcePager.setBackgroundColor(Color.parseColor("#ffffff"))
            }
            !appearance -> {
                resourcePager.setBackgroundColor(Color.parseColor("#000000"))
            }
        }

        userProperties = getUserSettings()

        setSupportActionBar(binding.toolbarEpub)
        // The popup takes this activity as three listeners and reads the shared preferences
        // itself.
        val epubOptionPopupWindow = EpubOptionPopupWindow(binding.toolbarEpub, this, this, this, preferences)

        binding.toolbarEpub.apply {
            setNavigationOnClickListener {
                finish()
            }

            setNavigationIcon(R.drawable.ic_close)

            inflateMenu(R.menu.menu_epub_reader)

            setOnMenuItemClickListener { item ->

                when (item.itemId) {

                    R.id.epub_audio -> {
                        // The port is saved as a string under
                        // "<publicationIdentifier>-publicationPort". When nothing is saved, the
                        // default "0" gives port 0.
                        val port = preferences.getString("${publicationIdentifier}-publicationPort", "0")?.toInt()
                        val intent = Intent(this@EpubActivity, ScreenReaderActivity::class.java)

                        intent.putPublicationFrom(this@EpubActivity)
                        intent.putExtra("port", port as Serializable?)
                        intent.putExtra("publicationFileName", publicationFileName)
                        // The current reading-order position goes along, so the read-aloud screen
                        // knows which resource is showing.
                        intent.putExtra("currentItem", resourcePager.currentItem)

                        startActivity(intent)
                    }
                    // Left empty because search is driven by the SearchView action view wired in
                    // onCreateOptionsMenu.
                    R.id.epub_search -> {
                    }
                    R.id.epub_menu -> {
                        val intent = Intent(this@EpubActivity, OptionFragment::class.java)
                        intent.putPublicationFrom(this@EpubActivity)

                        // Request code 2 is what onActivityResult handles for the returned
                        // locator. The activity starts it (inside this Toolbar block the bare call
                        // would be the View's own, whose result never reaches the activity).
                        this@EpubActivity.startActivityForResult(intent, 2)
                    }
                    R.id.epub_settings -> {
                        epubOptionPopupWindow.apply {
                            // The first tap shows the popup. A second tap only clears the flag, so
                            // the tap after that shows it again.
                            isFocusable = false

                            if (!popupShowing) {
                                popupShowing = true
                                show()
                            } else {
                                popupShowing = false
                            }
                        }
                    }
                    R.id.epub_bookmark -> {
                        // A bookmark records the reading-order index, the link, the title of the
                        // table-of-contents entry with the same href, the book title and the
                        // progression. With no matching entry the title is "", and with no
                        // progression it is 0.0.
                        bookmarkViewModel.addBookmark(
                            resourcePager.currentItem.toLong(),
                            publication.readingOrder[resourcePager.currentItem],
                            publication.tableOfContents.find { it.href == publication.readingOrder[resourcePager.currentItem].href }?.title
                                ?: "",
                            publication.metadata.title,
                            currentLocator.value.locations.progression ?: 0.0
                        )
                    }
                }

                // Returning true marks every toolbar item as handled.
                true
            }
        }

        binding.searchListView.adapter = searchAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 with RESULT_OK closes the reader only when the "returned" extra is true.
        // This branch never calls super, while every other result passes to super first.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data?.getBooleanExtra("returned", false) == true)
                finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
            when (requestCode) {
                2 -> {
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            val locator = data?.getParcelableExtra<Parcelable>("locator") as? Locator
                            locator?.let {
                                // The index comes from the first locator fragment, read as
                                // comma-separated key=value pairs. For example, "i=4,x=y" gives
                                // the map {i:4, x:y} and then 4. Pairs without exactly one "=" are
                                // dropped, and a missing "i" gives null, so nothing is
                                // highlighted.
                                val index =
                                    it.locations.fragments.firstOrNull()?.split(",")?.map { s -> s.split("=") }
                                        ?.filter { s -> s.size == 2 }?.associate { s -> s[0] to s[1] }?.get("i")?.toInt()
                                index?.let { i ->
                                    if (publication.metadata.presentation.layout == EpubLayout.REFLOWABLE) {
                                        // Uses the resource currently on screen, not the href
                                        // inside the locator.
                                        val resource = publication.readingOrder[resourcePager.currentItem]
                                        val query = data?.getStringExtra("query") ?: ""
                                        displayQuery(query, resource, i)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onTap(point: PointF): Boolean {
        popupShowing = false
        return super.onTap(point)
    }

    /**
     * Builds a markSearch call in the current page's web view. If the script returns "null" or a
     * blank string, the method calls itself again with the same arguments, and keeps repeating
     * until it gets any other value.
     */
    private fun displayQuery(query: String, resource: Link, index: Int) {
        val pager = resourcePager.adapter as R2PagerAdapter
        // The cast expects a reflowable page fragment, which the layout check in onActivityResult
        // ensures before calling this.
        val currentFragment = pager.getCurrentFragment() as R2EpubPageFragment
        // Each value is escaped before it goes into a single-quoted JS literal. Backslashes are
        // doubled first, so the backslash added before a quote is not doubled again. For example,
        // it's becomes it\'s.
        val href = escapeJs(resource.href)
        val type = escapeJs(resource.type ?: "")
        val title = escapeJs(resource.title ?: "")
        val escapedQuery = escapeJs(query)
        currentFragment.webView?.runJavaScript(
            "markSearch('$escapedQuery', null, '$href', '$type', '$title', '$index')"
        ) { r ->
            if (r == "null" || r.isBlank()) {
                displayQuery(query, resource, index)
            }
        }
    }

    // Makes a value safe to embed in a single-quoted JavaScript string
    private fun escapeJs(value: String): String =
        value.replace("\\", "\\\\").replace("'", "\\'")

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        super.onCreateOptionsMenu(menu)

        // Inflates the reader menu into the options menu, then replaces the search item's action
        // view handling with the listeners below.
        menuInflater.inflate(R.menu.menu_epub_reader, menu)

        val menuItemSearch = menu.findItem(R.id.epub_search)
        val searchView = menuItemSearch.actionView as SearchView

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.let {
                    binding.searchOverlay.visibility = View.VISIBLE
                    // Keeps as many off-screen pages as there are reading-order items. For
                    // example, a book of 12 resources gives a limit of 12.
                    resourcePager.offscreenPageLimit = publication.readingOrder.size

                    searchTerm = query
                    // Only the second element of the pair returned by the search engine goes to
                    // the result list.
                    MarkJSSearchEngine(this@EpubActivity).search(query) { translatedHighlightsIndexes ->
                        searchAdapter.submit(translatedHighlightsIndexes.second)
                    }
                }
                // Returning false leaves the SearchView's default submit behaviour in place.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false;
            }
        })

        menuItemSearch.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                binding.searchOverlay.visibility = View.VISIBLE
                // While search is expanded, every other menu item is hidden. Collapsing shows them
                // again and hides the result overlay.
                setItemsVisibility(menu, item, false)
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                binding.searchOverlay.visibility = View.INVISIBLE
                setItemsVisibility(menu, item, true)
                return true
            }
        })

        return true
    }

    private fun setItemsVisibility(menu: Menu, exception: MenuItem, visible: Boolean) {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            // Compares by reference, so only that exact item object is skipped.
            if (item !== exception) item.isVisible = visible
        }
    }

    private fun getUserSettings(): UserProperties {
        val userProperties = UserProperties()

        // Font size runs from 80 to 300 percent in steps of 20, so 100 becomes 120 after one
        // increment. The refs given here ("fontSize", "brightness", "scroll", "appearance") are
        // the keys later looked up with first, which throws when no property matches.
        userProperties.addIncremental(fontSize, 80f, 300f, 20f, "%", "fontSize", "--USER__fontSize")

        userProperties.addIncremental(brightness, 0.0f, 1.0f, 0.1f, "", BRIGHTNESS_REF, BRIGHTNESS_NAME)

        // Scroll starts off, and appearance starts from the saved preference, on meaning the
        // default rather than night mode.
        userProperties.addSwitchable("readium-scroll-on", "readium-scroll-off", false, "scroll", "--USER__scroll")

        // On means the default appearance and off means night mode. It is read from the same
        // "appearance" preference key that onCreate uses for the background colour.
        userProperties.addSwitchable("readium-default-on", "readium-night-on", preferences.getBoolean("appearance", true), "appearance", "--USER__appearance")

        return userProperties
    }

    /**
     * Walks only the pager's currently attached children. A reflowable page holds one R2WebView.
     * Otherwise the child must contain an R2FXLLayout (the !! throws if it does not), and any of
     * its three web views that exist are updated.
     */
    private fun updateViewCSS(ref: String) {
        val count = resourcePager.childCount

        repeat(count) {
            val webView = resourcePager.getChildAt(it).findViewById<View>(R.id.webView) as? R2WebView

            webView?.let { view ->
                applyCSS(view, ref)
            } ?: run {
                val r2fxLayout = resourcePager.getChildAt(it).findViewById<R2FXLLayout>(R.id.r2FXLLayout)!!
                val firstWebView = r2fxLayout.findViewById<View>(R.id.firstWebView) as? R2BasicWebView
                val secondWebView = r2fxLayout.findViewById<View>(R.id.secondWebView) as? R2BasicWebView
                val singleWebView = r2fxLayout.findViewById<View>(R.id.webViewSingle) as? R2BasicWebView

                firstWebView?.let { view ->
                    applyCSS(view, ref)
                }

                secondWebView?.let { view ->
                    applyCSS(view, ref)
                }

                singleWebView?.let { view ->
                    applyCSS(view, ref)
                }
            }
        }
    }

    private fun applyCSS(webView: R2BasicWebView, ref: String) {
        // Throws if no property has this ref. The property's string form is sent as the CSS value
        // under its "--USER__" name.
        val property = userProperties.properties.first {
            it.ref == ref
        }

        webView.setProperty(property.name, property.toString())
    }

    private fun updateIncremental(incremental: Incremental) {
        // Stores the value under the property's ref, so "fontSize" and "brightness" match the keys
        // onCreate reads back.
        preferences.edit().putFloat(incremental.ref, incremental.value).apply()

        saveChanges()
    }

    private fun updateSwitchable(switchable: Switchable) {
        // Stores the state under the ref. The "appearance" key is the one onCreate reads for the
        // background colour and the initial switch state.
        preferences.edit().putBoolean(switchable.ref, switchable.on).apply()

        saveChanges()
    }

    /**
     * Brightness is applied to the window's screenBrightness, not through CSS. It shares the
     * "brightness" preference key with the incremental property.
     */
    private fun updateBrightness(newBrightness: Float) {
        preferences.edit().putFloat("brightness", newBrightness).apply()

        val layout: WindowManager.LayoutParams = window.attributes
        layout.screenBrightness = newBrightness
        window.attributes = layout
    }

    private fun updateSpeed(speed: Int) {
        preferences.edit().putInt("reader_TTS_speed", speed).apply()
    }

    /**
     * Serialises every property, in list order, into one JSON array.
     */
    private fun makeJson(): JSONArray {
        val array = JSONArray()
        userProperties.properties.forEach { property ->
            array.put(property.getJson())
        }

        return array
    }

    /**
     * Rewrites the whole UserProperties.json under filesDir/<style raw value>/, creating the
     * folder when needed. The write is synchronous, on the caller's thread.
     */
    private fun saveChanges() {
        makeJson().let {
            val json = it

            val userPropertiesFile = File("${filesDir.path}/${Injectable.Style.rawValue}/")

            userPropertiesFile.mkdirs()

            File(userPropertiesFile, "UserProperties.json").bufferedWriter().use { out ->
                PrintWriter(out).use { it.println(json) }
            }
        }
    }

    /**
     * A negative screenBrightness means the window has no override, so it is treated as 0 here.
     * For example, 0.5 becomes 0.6 and the seek bar shows 60. At 1.0 nothing changes.
     */
    override fun onLightUpClick(view: View, seekLight: SeekBar) {
        val layout: WindowManager.LayoutParams = window.attributes
        var brightness: Float = layout.screenBrightness
        if (brightness < 0) {
            brightness = 0f
        }

        var copy = brightness
        if (copy < 1.0f) {
            copy = minOf(copy + 0.1f, 1.0f)
            updateBrightness(copy)
            seekLight.progress = (copy * 100).toInt()
        }
    }

    /**
     * Unlike the up button, a negative (no override) value fails the > 0 check, so nothing
     * happens. A value of 0.05 drops to 0 through maxOf.
     */
    override fun onLightDownClick(view: View, seekLight: SeekBar) {
        val layout: WindowManager.LayoutParams = window.attributes
        val brightness: Float = layout.screenBrightness
        var copy = brightness
        if (copy > 0f) {
            copy = maxOf(copy - 0.1f, 0f)
            updateBrightness(copy)
            seekLight.progress = (copy * 100).toInt()
        }
    }

    override fun onFontUpClick(view: View) {
        // The property is changed first, then saved to preferences and the file, and only then
        // pushed as CSS to the attached web views.
        val fontSize = userProperties.properties.first { it.ref == "fontSize" } as Incremental
        fontSize.increment()

        updateIncremental(fontSize)
        updateViewCSS("fontSize")
    }

    override fun onFontDownClick(view: View) {
        val fontSize = userProperties.properties.first { it.ref == "fontSize" } as Incremental
        fontSize.decrement()
        updateIncremental(fontSize)
        updateViewCSS("fontSize")
    }

    override fun onScrollClick(view: View) {
        // Toggles scrolling, relabels the button, then updates the current page and its
        // neighbours. The current page scrolls to its saved progression, the previous page to its
        // end and the next page to its start, and scroll mode is set on all three.
        val scroll = userProperties.properties.first { it.ref == "scroll" } as Switchable
        scroll.on = !scroll.on

        updateSwitchable(scroll)
        updateViewCSS("scroll")

        val button = view as? MaterialButton
        button?.let {
            button.text = if (scroll.on)
                getString(R.string.epub_scroll_vertical)
            else
                getString(R.string.epub_scroll_horizontal)
        }

        val pager = resourcePager.adapter as R2PagerAdapter
        val currentFragment = pager.getCurrentFragment()
        val lastFragment = pager.getPreviousFragment()
        val nextFragment = pager.getNextFragment()

        if (currentFragment is R2EpubPageFragment) {
            currentFragment.webView?.apply {
                scrollToPosition(progression)
                (lastFragment as? R2EpubPageFragment)?.webView?.scrollToEnd()
                (nextFragment as? R2EpubPageFragment)?.webView?.scrollToStart()

                setScrollMode(scroll.on)

                (lastFragment as? R2EpubPageFragment)?.webView?.setScrollMode(scroll.on)
                (nextFragment as? R2EpubPageFragment)?.webView?.setScrollMode(scroll.on)
            }

            // Scroll mode removes all padding. Paged mode restores 60 px at the top and 40 px at
            // the bottom on each of the three pages.
            if (scroll.on) {
                (currentFragment.view)?.setPadding(0, 0, 0, 0)
                lastFragment?.view?.setPadding(0, 0, 0, 0)
                nextFragment?.view?.setPadding(0, 0, 0, 0)
            } else {
                (currentFragment.view)?.setPadding(0, 60, 0, 40)
                lastFragment?.view?.setPadding(0, 60, 0, 40)
                nextFragment?.view?.setPadding(0, 60, 0, 40)
            }
        }
    }

    override fun onAppearanceClick(view: View) {
        val button = view as? MaterialButton
        // Toggling on gives a white pager background and the default label. Off gives black and
        // the dark label. The colours match the ones onCreate picks from the same preference.
        val appearance = userProperties.properties.first { it.ref == "appearance" } as Switchable

        appearance.on = !appearance.on
        if (appearance.on) {
            resourcePager.setBackgroundColor(Color.parseColor("#ffffff"))
            button?.text = (getString(R.string.epub_background_color_default))
        } else {
            resourcePager.setBackgroundColor(Color.parseColor("#000000"))
            button?.text = (getString(R.string.epub_background_color_dark))
        }

        updateSwitchable(appearance)
        updateViewCSS("appearance")
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * fromUser is not checked. The speed bar stores its raw progress. The luminosity bar divides
     * by 100, so 70 becomes a brightness of 0.7.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (seekBar?.id) {
            R.id.epub_option_audio_speed_seek_bar -> updateSpeed(progress)
            R.id.epub_option_luminosity -> updateBrightness(progress.toFloat() / 100)
        }
    }

    /**
     * Hides the overlay and builds an Intent shaped like an option-screen result, then feeds it to
     * onActivityResult with code 2 and RESULT_OK, reusing that highlight path. The code-2 branch
     * there reads only "locator" and "query".
     */
    override fun searchResultViewClickListener(v: View, locator: Locator) {
        binding.searchOverlay.visibility = View.INVISIBLE

        val intent = Intent()
        intent.putPublicationFrom(this)
        intent.putExtra("publicationPath", publicationPath)
        intent.putExtra("epubName", publicationFileName)
        intent.putExtra("bookId", bookId)
        intent.putExtra("locator", locator)
        intent.putExtra("query", searchTerm)
        onActivityResult(2, Activity.RESULT_OK, intent)
    }
}
