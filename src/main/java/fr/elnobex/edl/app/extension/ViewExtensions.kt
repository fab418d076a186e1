/*
 * Holds shared view helpers: dp-to-pixel conversion, keyboard show and hide, RecyclerView position
 * checks, a LiveData of SearchView text, guarded navigation, and a bottom navigation bar that
 * keeps one NavHostFragment per tab. In setupWithNavController, obtainNavHostFragment finds or
 * adds a host per graph under the tag "bottomNavigation#index". The selected tab's host is
 * attached and the others are detached. Tab switches pop back to the first tab, then add a named
 * back stack entry above it. A back stack listener moves the menu back to the first tab once that
 * entry is gone. The deep link loop assigns selectedItemId, so it must run after the item
 * listeners are set.
 */
package fr.elnobex.edl.app.extension

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.annotation.IdRes
import androidx.appcompat.widget.SearchView
import androidx.core.util.forEach
import androidx.core.util.set
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.os.Bundle

fun View.dp(dp: Number): Int = context.dp(dp)

fun View.dpF(dp: Number): Float = resources.dpF(dp)

fun Context.dpF(dp: Number): Float = resources.dpF(dp)

/**
 * Truncates toward zero. For example, 1.5dp at density 2.625 gives 3.9375f, which becomes 3
 * pixels.
 */
fun Resources.dp(dp: Number): Int = dpF(dp).toInt()

/**
 * With COMPLEX_UNIT_DIP the value is multiplied by displayMetrics.density, so 16dp at density 2
 * gives 32f.
 */
fun Resources.dpF(dp: Number): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics)

fun View.getColorAttr(@AttrRes ref: Int): Int = context.getColorAttr(ref)

val Context.mapMarkerIcon: BitmapDescriptor?
    get() = getMapMarkerIcon()

val Context.mapRedMarkerIcon: BitmapDescriptor?
    get() = getMapRedMarkerIcon()

/**
 * Closes the keyboard of the window this view belongs to, whichever view in it has focus.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

fun openKeyboard(view: View) {
    // Focus is requested first so that findFocus can return the descendant that took it; if
    // nothing in the view holds focus, the view itself is passed.
    view.requestFocus()
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view.findFocus() ?: view, InputMethodManager.SHOW_IMPLICIT)
}

/** Enables or disables this view and all of its descendants. */
fun ViewGroup.setEnable(enable: Boolean) {
    // A child ViewGroup is handed to the recursive call, which sets its own flag here and then
    // walks its children, so every depth is reached.
    isEnabled = enable
    children.forEach { if (it is ViewGroup) it.setEnable(enable) else it.isEnabled = enable }
}

/** Runs block on the main thread after delay milliseconds. */
fun View.execute(delay: Long, block: () -> Unit) {
    // The block goes through the view's own message queue, so it runs on the thread that owns the
    // view, after at least delay milliseconds.
    postDelayed(block, delay)
}

/** The view type (a layout id in this app) of the item shown by child. */
fun RecyclerView.getItemViewTypeFor(child: View): Int {
    // getChildAdapterPosition gives NO_POSITION for a child that has no adapter position, for
    // example one being removed; that case and a missing adapter both give INVALID_TYPE.
    val position = getChildAdapterPosition(child)
    return if (position == RecyclerView.NO_POSITION) RecyclerView.INVALID_TYPE
    else adapter?.getItemViewType(position) ?: RecyclerView.INVALID_TYPE
}

/**
 * Only adapter position 0 matches; a child with NO_POSITION (-1) gives false.
 */
fun RecyclerView.isFirstItem(itemView: View): Boolean = getChildAdapterPosition(itemView) == 0

/**
 * With no adapter this compares against position 0.
 */
fun RecyclerView.isLastItem(itemView: View): Boolean = getChildAdapterPosition(itemView) == (adapter?.itemCount?.minus(1) ?: 0)

/** The text of the query as it is typed and submitted. */
@JvmName("queryTextLiveData")
fun SearchView.onQueryTextLiveData(): LiveData<String?> = MutableLiveData<String?>().apply {
    // Each call installs a new listener, replacing any earlier one, so only the LiveData from the
    // latest call keeps receiving text.
    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            // Returning false lets the SearchView still carry out its default action on submit.
            value = query
            return false
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            // Every keystroke sets the value, and clearing the field reports an empty string.
            value = newText
            return true
        }
    })
}

/**
 * Same LiveData as the extension, written as a plain function that takes the SearchView.
 */
fun onQueryTextLiveData(searchView: SearchView): LiveData<String?> = searchView.onQueryTextLiveData()

/** Navigates only when the current destination knows the action (a double tap would crash). */
fun NavController.safeNavigate(@IdRes resId: Int, args: Bundle? = null, navOptions: NavOptions? = null) {
    // Looks for the action on the current destination first, then among the graph's global
    // actions; otherwise the call does nothing. A destination id that is not an action id never
    // passes this check.
    if (currentDestination?.getAction(resId) != null || graph.getAction(resId) != null) {
        navigate(resId, args, navOptions)
    }
}

/**
 * One NavHostFragment per tab graph in containerId, each with its own back stack; the selected
 * tab's host is the primary navigation fragment. Returns the selected tab's NavController.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
    onTabSelected: () -> Unit,
    vararg listeners: NavController.OnDestinationChangedListener
): LiveData<NavController> {
    // Menu item ids are compared with graph ids, so each tab's item id must equal its graph's id
    // for lookups in this map to succeed.
    val graphIdToTagMap = SparseArray<String>()
    val selectedNavController = MutableLiveData<NavController>()
    // Stays 0 when navGraphIds is empty.
    var firstFragmentGraphId = 0

    // Tags depend only on the index, so hosts restored by the FragmentManager are found again
    // rather than added twice.
    navGraphIds.forEachIndexed { index, navGraphId ->
        val fragmentTag = "bottomNavigation#$index"
        val navHostFragment = obtainNavHostFragment(fragmentManager, fragmentTag, navGraphId, containerId)
        // This is the id of the inflated graph, not the navGraphId resource, and it is what the
        // menu items are matched against.
        val graphId = navHostFragment.navController.graph.id
        if (index == 0) firstFragmentGraphId = graphId
        graphIdToTagMap[graphId] = fragmentTag
        // Only the host whose graph matches the current selection is attached and made primary,
        // synchronously.
        if (selectedItemId == graphId) {
            selectedNavController.value = navHostFragment.navController
            attachNavHostFragment(fragmentManager, navHostFragment, true)
        } else {
            detachNavHostFragment(fragmentManager, navHostFragment)
        }
    }

    // The destination listeners follow the selected tab's controller (the toolbar shows its screen).
    selectedNavController.value?.let { controller -> listeners.forEach { controller.addOnDestinationChangedListener(it) } }

    // Null when the selected item matches no graph.
    var selectedItemTag = graphIdToTagMap[selectedItemId]
    val firstFragmentTag = graphIdToTagMap[firstFragmentGraphId]
    var isOnFirstFragment = selectedItemTag == firstFragmentTag

    // Returning false while state is saved refuses the selection, since no fragment transaction
    // may be committed then.
    setOnItemSelectedListener { item ->
        if (fragmentManager.isStateSaved) {
            false
        } else {
            // Both tags can be null for an unknown item id.
            val newlySelectedItemTag = graphIdToTagMap[item.itemId]
            if (selectedItemTag != newlySelectedItemTag) {
                // The first tab stays at the bottom of the stack; another tab is added above it.
                fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
                // Selecting the first tab needs no transaction, because the pop above has already
                // re-attached it.
                if (firstFragmentTag != newlySelectedItemTag) {
                    fragmentManager.beginTransaction()
                        .attach(selectedFragment)
                        .setPrimaryNavigationFragment(selectedFragment)
                        // Only the first tab: the pop above detached the tab shown before, and popping
                        // this transaction must re-attach the first tab alone.
                        .detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
                        .addToBackStack(firstFragmentTag)
                        .setReorderingAllowed(true)
                        .commit()
                }
                // State is updated before the listeners move, so the back stack listener sees the
                // new tab.
                selectedItemTag = newlySelectedItemTag
                isOnFirstFragment = selectedItemTag == firstFragmentTag
                // Each listener is removed from the previous controller and added to the new one,
                // so it hears only the tab on screen.
                listeners.forEach {
                    selectedNavController.value?.removeOnDestinationChangedListener(it)
                    selectedFragment.navController.addOnDestinationChangedListener(it)
                }
                // Set after the listeners have moved, so observers get a controller that is
                // already wired up.
                selectedNavController.value = selectedFragment.navController
                onTabSelected()
            }
            // True marks the item as selected, including on a second tap handled by the reselect
            // listener.
            true
        }
    }

    // A second tap on the selected tab goes back to the start of its graph.
    setOnItemReselectedListener { item ->
        val selectedFragment = fragmentManager.findFragmentByTag(graphIdToTagMap[item.itemId]) as NavHostFragment
        // popBackStack to the start destination with inclusive false keeps the start screen and
        // removes everything above it.
        val navController = selectedFragment.navController
        navController.popBackStack(navController.graph.startDestination, false)
    }

    // The launch intent's deep link is handed to the graph that knows it.
    navGraphIds.forEachIndexed { index, navGraphId ->
        val myNavHostFragment = obtainNavHostFragment(fragmentManager, "bottomNavigation#$index", navGraphId, containerId)
        // Assigning selectedItemId runs the item-selected listener above. For example, a link
        // handled by the second graph switches the bar to that tab.
        if (myNavHostFragment.navController.handleDeepLink(intent) &&
            selectedItemId != myNavHostFragment.navController.graph.id
        ) {
            selectedItemId = myNavHostFragment.navController.graph.id
        }
    }

    // Back from another tab pops the entry named after the first tab; the menu then follows with
    // the first tab's id, which runs the listener as a normal switch.
    fragmentManager.addOnBackStackChangedListener {
        if (!isOnFirstFragment && !fragmentManager.isOnBackStack(firstFragmentTag)) {
            selectedItemId = firstFragmentGraphId
        }
        // A controller with no current destination is sent to its graph id, which starts the graph
        // at its start destination.
        selectedNavController.value?.let { controller ->
            if (controller.currentDestination == null) controller.navigate(controller.graph.id)
        }
    }
    // Observers get the selected tab's controller and every later change of tab.
    return selectedNavController
}

/**
 * commitNow runs the transaction at once, so it cannot be added to the back stack.
 */
private fun detachNavHostFragment(fragmentManager: FragmentManager, navHostFragment: NavHostFragment) {
    fragmentManager.beginTransaction().detach(navHostFragment).commitNow()
}

/**
 * Runs synchronously like detach, so the host is on screen before the caller continues.
 */
private fun attachNavHostFragment(fragmentManager: FragmentManager, navHostFragment: NavHostFragment, isPrimaryNavFragment: Boolean) {
    fragmentManager.beginTransaction()
        .attach(navHostFragment)
        .apply { if (isPrimaryNavFragment) setPrimaryNavigationFragment(navHostFragment) }
        .commitNow()
}

/**
 * Reuses a host already registered under the tag, for example after the activity is recreated;
 * otherwise adds a new one to containerId at once.
 */
private fun obtainNavHostFragment(fragmentManager: FragmentManager, fragmentTag: String, navGraphId: Int, containerId: Int): NavHostFragment {
    (fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?)?.let { return it }
    val navHostFragment = NavHostFragment.create(navGraphId)
    fragmentManager.beginTransaction().add(containerId, navHostFragment, fragmentTag).commitNow()
    return navHostFragment
}

/**
 * A linear scan that compares each back stack entry's name.
 */
private fun FragmentManager.isOnBackStack(backStackName: String): Boolean =
    (0 until backStackEntryCount).any { getBackStackEntryAt(it).name == backStackName }
