/*
 * Robolectric tests of the Search tab for adult and kid profiles, free-text search, the filter
 * sheet, and the list and detail pages reached from Search, all run through AppStart against the
 * stub backend. openSearchTab launches the app, and for a kid signs in and makes profile 2 active
 * before selecting the tab. shows polls until a text appears in the current fragment after every
 * RecyclerView has been laid out by hand. tap clicks the nearest clickable ancestor of a visible
 * text. Some tests change the stub Store by reflection, either its settings object or a stored
 * profile row, and undo the change in finally so later tests see the original data. Calls to
 * idleUntil with `{ false }` are fixed waits.
 */
package fr.elnobex.edl.search

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import com.google.android.material.chip.ChipGroup
import fr.elnobex.edl.data.model.profile.type.ProfileType
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.AppStart
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.search.SearchFragment
import fr.elnobex.edl.app.ui.details.hero.HeroDetailsFragment
import fr.elnobex.edl.app.ui.search.category.digital.AllDigitalFragment
import fr.elnobex.edl.app.ui.search.filter.dialog.FilterSideSheet
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import android.os.Looper
import java.time.Duration
import org.junit.After
import com.google.gson.JsonObject
import fr.elnobex.edl.stub.backend.Store
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** C1, C2, C4-C6, D1, D6: the Search tab (adult and kid), a free-text search, the filter sheet, the lists and the pages they open. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    /**
     * Set by openSearchTab or by a test that launches directly, then stopped in tearDown.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() = AppStart.stop(controller)

    /**
     * Resolves the destination fragment inside the nav host, or null before the host is attached.
     */
    private fun MainActivity.current(): Fragment? =
        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /**
     * Each poll lays out the whole tree first, because list rows exist only after layout. The
     * default limit is 6 s.
     */
    private fun MainActivity.shows(text: String, ms: Long = 6000) =
        AppStart.idleUntil(ms) { current()?.view?.let { layoutAll(it); text in AppStart.texts(it) } == true }

    /**
     * Every RecyclerView is measured and laid out at 1080×1920 so it binds its rows, then all
     * children are visited, including rows just created.
     */
    private fun layoutAll(view: View) {
        if (view is RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 1920)
        }
        if (view is android.view.ViewGroup) (0 until view.childCount).forEach { layoutAll(view.getChildAt(it)) }
    }

    /**
     * A depth-first search that returns the first TextView whose whole text equals the given text.
     * Any view that is not VISIBLE is skipped together with its subtree.
     */
    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is android.widget.TextView && view.text?.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps a text as a user does: the nearest clickable view holding it. */
    private fun MainActivity.tap(text: String, root: View = current()!!.requireView()): Boolean {
        // The tree is laid out first so that text in list rows can be found.
        layoutAll(root)
        // Returns false when the text is not on screen, which lets callers assert on the result.
        var view: View? = find(root, text) ?: return false
        // Walks up until it reaches a view with a click listener. Above the root, the parent is
        // not a View, so the walk ends with null and tap returns false.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view?.performClick() == true
    }

    private fun openSearchTab(kid: Boolean = false): MainActivity {
        controller = AppStart.launch()
        val activity = controller!!.get()
        if (kid) {
            AppStart.signIn(activity)
            activity.profileViewModel.updateActiveProfile(2)
            // Waits until the kid profile is really active, so the Search tab opened next is built
            // for that profile.
            AppStart.idleUntil(5000) { activity.activeProfile.value?.profileID == 2 }
        }
        activity.binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_search
        AppStart.idleUntil { activity.current()?.view != null }
        return activity
    }

    @Test
    fun searchHomeShowsAuthors() {
        val activity = openSearchTab()
        // On failure, the message lists the texts that were on screen.
        assertTrue(activity.current()?.view?.let { AppStart.texts(it) }.toString(), activity.shows("Léa Martin"))
    }

    @Test
    fun kidSearchHomeShowsCarouselsForTheKidsAge() {
        val activity = openSearchTab(kid = true)
        assertTrue(activity.shows(activity.getString(R.string.section_search_play_kids)))
        // search_content holds one row per section, each with a title and a carousel.
        val sections = activity.current()!!.requireView().findViewById<RecyclerView>(R.id.search_content)
        // the carousel under a section title; Jules is 6: the books and games for 6-7 years
        fun carousel(title: Int) = (0 until sections.childCount).map { sections.getChildAt(it) }
            .first { find(it, activity.getString(title)) != null }.let { it as android.view.ViewGroup }
            .let { holder -> (0 until holder.childCount).map { holder.getChildAt(it) }.filterIsInstance<RecyclerView>().single() }
        // The carousel is the only RecyclerView directly inside the row whose title matches. For
        // the profile's age, 3 reading items and 1 play item are expected.
        assertEquals(3, carousel(R.string.section_search_read_kids).adapter!!.itemCount)
        assertEquals(1, carousel(R.string.section_search_play_kids).adapter!!.itemCount)
        assertTrue(activity.shows("Le grand jeu des animaux") && activity.shows("Quand j'ai peur du noir"))
    }

    @Test
    fun filterSheetCountsResultsAndResets() {
        val activity = openSearchTab()
        assertTrue(activity.shows(activity.getString(R.string.search_category_new)))
        assertTrue(activity.tap(activity.getString(R.string.search_category_new)))
        assertTrue(activity.shows("Amis pour toujours"))
        // Opens the filter sheet through the toolbar menu action, as the menu button does.
        activity.binding.mainToolBar.menu.performIdentifierAction(R.id.search_filter_item, 0)
        // The sheet is looked up on every call. The result is null while there is none, or if
        // there are several.
        val sheet = { activity.current()!!.parentFragmentManager.fragments.filterIsInstance<FilterSideSheet>().singleOrNull()?.view }
        val count = { sheet()?.findViewById<android.widget.TextView>(R.id.filter_side_sheet_total_count)?.text?.toString() }
        // The count starts at 14 results, with no filter applied.
        assertTrue(AppStart.idleUntil(5000) { count() == "14 résultats" })
        // a theme chip, once its group (collapsed at first, as all but the age group) is opened by its arrow
        val themeChip = { name: String ->
            layoutAll(sheet()!!)
            find(sheet()!!, name) ?: run {
                (find(sheet()!!, activity.getString(R.string.search_filter_theme))?.parent as? View)?.findViewById<View>(R.id.filter_group_toggle)?.performClick()
                // Returning null after clicking the group's toggle makes the caller's poll try
                // again, so a later attempt finds the chip in the opened group.
                null
            }
        }
        // The condition is true as soon as the chip is found and clicked, whatever performClick
        // returns.
        assertTrue(AppStart.idleUntil { themeChip("Animaux")?.performClick() != null })
        // the results follow the filters 200 ms after a change: the clock runs while waiting
        val counts = { text: String -> AppStart.idleUntil(5000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); count() == text } }
        assertTrue(count(), counts("5 résultats"))
        // The reset button is searched for within the sheet, not within the page behind it.
        assertTrue(activity.tap(activity.getString(R.string.ui_filter_side_sheet_context_reboot_button), sheet()!!))
        assertTrue(count(), counts("14 résultats"))
        // after the reset, "Aventure" alone: its own count, without "Animaux"
        assertTrue(AppStart.idleUntil { themeChip("Aventure")?.performClick() != null })
        // After the reset, the single theme gives its own count of 5, which shows the earlier
        // filter was cleared.
        assertTrue(count(), counts("5 résultats"))
    }

    @Test
    fun themesListOpensAThemesPage() {
        val activity = openSearchTab()
        assertTrue(activity.shows(activity.getString(R.string.search_category_themes)))
        assertTrue(activity.tap(activity.getString(R.string.search_category_themes)))
        // The list is laid out on each call so its holders exist for the checks and the click.
        val themes = { activity.current()!!.requireView().findViewById<RecyclerView>(R.id.themes_recycler_view).also { layoutAll(it) } }
        // Four themes are expected.
        assertTrue(AppStart.idleUntil(6000) { themes().adapter?.itemCount == 4 })
        // the first tile (its picture shows "Animaux")
        themes().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // its sub-themes, each with its books
        assertTrue(activity.shows("Animaux sauvages"))
        // The book must appear under the sub-themes, not just the sub-theme titles.
        assertTrue(activity.shows("Le grand jeu des animaux"))
    }

    @Test
    fun aThemesPageAsksForEachPageOnceAndKeepsOneRowOfAgeChips() {
        controller = AppStart.launch()
        val activity = controller!!.get()
        AppStart.signIn(activity)
        activity.binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_search
        AppStart.idleUntil { activity.current()?.view != null }
        // These lambdas re-read the current page each time, since its view changes after
        // navigation.
        val page = { activity.current()!!.requireView() }
        val subThemes = { page().findViewById<RecyclerView>(R.id.theme_details_sub_theme_content).adapter!!.itemCount }
        // one sub-theme a page (Store's settings are read at each reply)
        val settings = Store::class.java.getDeclaredField("settings").apply { isAccessible = true }.get(AppStart.backend.store()) as JsonObject
        // A page size of 1 means every page of sub-themes holds a single entry.
        settings.addProperty("page_size", 1)
        // finally resets the page size to 15 even if an assertion fails, so other tests get full
        // pages.
        try {
            activity.current()!!.findNavController().navigate(R.id.action_fragment_search_to_fragment_theme_details,
                bundleOf("arg_key_theme_id" to 1, "ThemesFragmentTitle" to R.string.search_category_themes))
            assertTrue(AppStart.idleUntil(6000) { subThemes() == 1 })
            // scrolled to the bottom, the next page comes
            val root = page().findViewById<NestedScrollView>(R.id.theme_details_root)
            // The height is unspecified, so the scroll view measures its whole content, and it is
            // then laid out at that full height.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            root.layout(0, 0, 1080, root.measuredHeight)
            // (what the view system does after a scroll)
            ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(root.viewTreeObserver)
            // Exactly one more page is requested, giving 2 sub-themes.
            assertTrue(AppStart.idleUntil(6000) { subThemes() == 2 })
            // the same profile chosen again asks for no page more
            activity.profileViewModel.updateActiveProfile(1)
            AppStart.idleUntil(1500) { false }
            assertEquals(2, subThemes())
        } finally {
            settings.addProperty("page_size", 15)
        }
        // back from a book, one chip an age range
        activity.current()!!.findNavController().navigate(R.id.action_fragment_theme_details_to_sub_navigation_graph_product_metadata, bundleOf("arg_key_product_id" to 1))
        AppStart.idleUntil(1000) { false }
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.shows("Animaux sauvages"))
        // After the view is rebuilt, there is exactly one chip per AgeRange entry, not a second
        // set added on top.
        assertEquals(ProfileType.Kid.AgeRange.entries.size, page().findViewById<ChipGroup>(R.id.theme_details_filter_group).childCount)
    }

    @Test
    fun aKidWithNoBirthDateOpensAThemesPage() {
        // Jules as the server may send a kid: with no birth date (Store's rows are read as copies)
        val kid = AppStart.backend.store().let { store ->
            Store::class.java.getDeclaredMethod("get", String::class.java, Int::class.javaPrimitiveType)
                .apply { isAccessible = true }.invoke(store, "profiles", 2) as JsonObject
        }
        // remove returns the old value, so it can be put back afterwards.
        val birthDate = kid.remove("birth_date")
        try {
            val activity = openSearchTab(kid = true)
            activity.current()!!.findNavController().navigate(R.id.action_fragment_search_to_fragment_theme_details,
                bundleOf("arg_key_theme_id" to 1, "ThemesFragmentTitle" to R.string.section_search_discover_kids))
            assertTrue(activity.shows("Animaux sauvages"))
            // The page must appear without any uncaught exception.
            assertTrue(AppStart.uncaught.toString(), AppStart.uncaught.isEmpty())
        } finally {
            // Restored in finally so the profile row is whole again even if the test fails.
            kid.add("birth_date", birthDate)
        }
    }

    @Test
    fun allAuthorsSearchAsYouTypeAndAnAuthorsPage() {
        val activity = openSearchTab()
        assertTrue(activity.shows("Léa Martin"))
        // Opens the full authors list from the see-all button of the authors section.
        activity.current()!!.requireView().findViewById<View>(R.id.authors_section_see_all).performClick()
        assertTrue(activity.shows("Margot Roux"))
        // Waits for the toolbar's search item to carry its SearchView before the query is set.
        AppStart.idleUntil { activity.binding.mainToolBar.menu.findItem(R.id.all_authors_search)?.actionView is SearchView }
        (activity.binding.mainToolBar.menu.findItem(R.id.all_authors_search).actionView as SearchView).setQuery("moreau", false)
        // Matching is checked both ways: the searched author appears and another author
        // disappears.
        assertTrue(AppStart.idleUntil(6000) { activity.current()!!.view!!.let { layoutAll(it); AppStart.texts(it).contains("Inès Moreau") && !AppStart.texts(it).contains("Margot Roux") } })
        assertTrue(activity.tap("Inès Moreau"))
        // The author's page is recognised by the stored description of author 5.
        val bio = AppStart.backend.store().row("authors", 5).get("description").asString
        assertTrue(activity.shows(bio))
    }

    @Test
    fun freeTextSearchOpensTheProduct() {
        val activity = openSearchTab()
        // Opens the search action, then waits for both the SearchView and the results list.
        activity.binding.mainToolBar.menu.performIdentifierAction(R.id.search_item, 0)
        AppStart.idleUntil { activity.binding.mainToolBar.menu.findItem(R.id.search_item)?.actionView is SearchView && activity.current()?.view?.findViewById<View>(R.id.search_result_content) != null }
        (activity.binding.mainToolBar.menu.findItem(R.id.search_item).actionView as SearchView).setQuery("grande forêt", true)
        val title = "Loulou et la grande forêt"
        assertTrue(activity.current()?.view?.let { AppStart.texts(it) }.toString(), activity.shows(title))
        // The only text on the page must be this one title, so unrelated results fail the test.
        assertTrue(AppStart.idleUntil(6000) { AppStart.texts(activity.current()!!.view!!) == listOf(title) })
        val list = activity.current()!!.view!!.findViewById<RecyclerView>(R.id.search_result_content)
        // The first row is the single result, and clicking it opens that product.
        list.getChildAt(0).performClick()
        val description = AppStart.backend.store().row("product_metas", 1).get("description").asString
        assertTrue(activity.current()?.view?.let { AppStart.texts(it) }.toString(), activity.shows(description))
    }

    @Test
    fun collectionsAndDigitalListsAndTheirProducts() {
        val activity = openSearchTab()
        // the "see all" of the collection "Albums" (id 4), then of the digital section "Albums filmés" (id 1), as their rows call it
        for ((type, section, id, book) in listOf(listOf("category_collection", "Romans", 4, "Loulou et la grande forêt"), listOf("category_digital", "Albums filmés", 1, "Amis pour toujours"))) {
            // The same destination serves both lists, and the category type argument chooses which
            // one is shown.
            activity.current()!!.findNavController().navigate(R.id.action_fragment_search_to_fragment_all_digital,
                bundleOf("arg_key_digital_title" to R.string.collection_tool_bar_title, "arg_key_category_type" to type))
            assertTrue(activity.current()?.view?.let { AppStart.texts(it) }.toString(), activity.shows(section as String))
            (activity.current() as AllDigitalFragment).onSeeAllBooksClick(id as Int, R.string.collection_tool_bar_title, "collections_see_all")
            // After see-all, one of that section's books must be on screen.
            assertTrue(activity.current()?.view?.let { AppStart.texts(it) }.toString(), activity.shows(book as String))
            // back to the Search home, as the user leaves (see the report: a collections list still on the stack when the activity ends)
            repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); AppStart.idleUntil(500) { false } }
        }
    }

    @Test
    fun heroesAndSeriesListOpensAHero() {
        val activity = openSearchTab()
        // ARG_KEY_FROM marks the list as opened from the adult Search categories.
        activity.current()!!.findNavController().navigate(R.id.action_fragment_search_to_fragment_heroes_and_series,
            bundleOf(SearchFragment.ARG_KEY_FROM to SearchFragment.ARG_KEY_FROM_SEARCH_ADULT_CATEGORY))
        assertTrue(activity.current()?.view?.let { AppStart.texts(it) }.toString(), activity.shows("Loulou le louveteau"))
        // a hero (not a series) of the list
        assertTrue(activity.tap("Loulou le louveteau"))
        // A hero opens the hero details page, which shows the hero's description.
        assertTrue(activity.shows("Un petit loup curieux qui découvre la forêt et ses habitants.") && activity.current() is HeroDetailsFragment)
    }
}
