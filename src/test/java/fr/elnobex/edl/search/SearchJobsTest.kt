package fr.elnobex.edl.search

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.AppStart
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.search.SearchFragment
import fr.elnobex.edl.app.ui.search.category.digital.AllDigitalFragment
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** C1, C2, D1: the Search tab, a free-text search and the product page it opens. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() = AppStart.stop(controller)

    private fun MainActivity.current(): Fragment? =
        supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    private fun MainActivity.shows(text: String, ms: Long = 6000) =
        AppStart.idleUntil(ms) { current()?.view?.let { layoutAll(it); text in AppStart.texts(it) } == true }

    private fun layoutAll(view: View) {
        if (view is RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 1920)
        }
        if (view is android.view.ViewGroup) (0 until view.childCount).forEach { layoutAll(view.getChildAt(it)) }
    }

    private fun openSearchTab(): MainActivity {
        controller = AppStart.launch()
        val activity = controller!!.get()
        activity.binding.mainBottomNavigation.selectedItemId = R.id.navigation_graph_search
        AppStart.idleUntil { activity.current()?.view != null }
        return activity
    }

    @Test
    fun searchHomeShowsAuthors() {
        val activity = openSearchTab()
        assertTrue(activity.current()?.view?.let { AppStart.texts(it) }.toString(), activity.shows("Léa Martin"))
    }

    @Test
    fun freeTextSearchOpensTheProduct() {
        val activity = openSearchTab()
        activity.binding.mainToolBar.menu.performIdentifierAction(R.id.search_item, 0)
        AppStart.idleUntil { activity.binding.mainToolBar.menu.findItem(R.id.search_item)?.actionView is SearchView && activity.current()?.view?.findViewById<View>(R.id.search_result_content) != null }
        (activity.binding.mainToolBar.menu.findItem(R.id.search_item).actionView as SearchView).setQuery("grande forêt", true)
        val title = "Loulou et la grande forêt"
        assertTrue(activity.current()?.view?.let { AppStart.texts(it) }.toString(), activity.shows(title))
        assertTrue(AppStart.idleUntil(6000) { AppStart.texts(activity.current()!!.view!!) == listOf(title) })
        val list = activity.current()!!.view!!.findViewById<RecyclerView>(R.id.search_result_content)
        list.getChildAt(0).performClick()
        val description = AppStart.backend.store().row("product_metas", 1).get("description").asString
        assertTrue(activity.current()?.view?.let { AppStart.texts(it) }.toString(), activity.shows(description))
    }

    @Test
    fun collectionsListAndACollectionsProducts() {
        val activity = openSearchTab()
        activity.current()!!.findNavController().navigate(R.id.action_fragment_search_to_fragment_all_digital,
            bundleOf("arg_key_digital_title" to R.string.collection_tool_bar_title, "arg_key_category_type" to "category_collection"))
        assertTrue(activity.current()?.view?.let { AppStart.texts(it) }.toString(), activity.shows("Romans"))
        // the "see all" of the collection "Albums" (id 4), as its row calls it
        (activity.current() as AllDigitalFragment).onSeeAllBooksClick(4, R.string.collection_tool_bar_title, "collections_see_all")
        assertTrue(activity.current()?.view?.let { AppStart.texts(it) }.toString(), activity.shows("Loulou et la grande forêt"))
        // back to the Search home, as the user leaves (see the report: a collections list still on the stack when the activity ends)
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); AppStart.idleUntil(500) { false } }
    }

    @Test
    fun heroesAndSeriesList() {
        val activity = openSearchTab()
        activity.current()!!.findNavController().navigate(R.id.action_fragment_search_to_fragment_heroes_and_series,
            bundleOf(SearchFragment.ARG_KEY_FROM to SearchFragment.ARG_KEY_FROM_SEARCH_ADULT_CATEGORY))
        assertTrue(activity.current()?.view?.let { AppStart.texts(it) }.toString(), activity.shows("Le Club des Curieux"))
    }
}
