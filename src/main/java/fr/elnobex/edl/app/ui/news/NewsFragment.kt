/*
 * Shows a news list with a basket shortcut in the toolbar. The basket icon and its count badge are
 * rebuilt by the options menu. onViewCreated asks for the basket items, stores their count in
 * cartCount and invalidates the menu, so onCreateOptionsMenu runs again and writes that count into
 * the badge. The basket icon is hidden when an authenticated profile is not adult. Tapping a news
 * item or the basket navigates to another destination.
 */
package fr.elnobex.edl.app.ui.news

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.news.adapter.NewsListAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.NewsViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.widget.viewholder.news.item.NewsItemViewHolder
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.news.item.NewsItem
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.databinding.FragmentNewsBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewsFragment : Fragment(R.layout.fragment_news), EventManager.EventListener, NewsItemViewHolder.OnNewsClickListener {

	/**
	 * Inflated once per fragment instance, so onCreateView hands back the same root view each time
	 * the view is recreated.
	 */
	private val binding by lazy { FragmentNewsBinding.inflate(layoutInflater) }

	private val profileViewModel by sharedViewModel<ProfileViewModel>()
	private val authenticationViewModel by sharedViewModel<AuthenticationViewModel>()
	private val newsViewModel by viewModel<NewsViewModel>()

	private val newsListAdapter = NewsListAdapter(this)
	private val basketViewModel by viewModel<BasketViewModel>()
	/**
	 * Stays empty until the first basket callback, and an empty value or "0" hides the badge.
	 */
	private var cartCount: String = ""
	/**
	 * Kept so the observer from the previous menu build can be removed when the menu is rebuilt.
	 */
	private var childProfileLiveData: LiveData<Boolean>? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return binding.root
	}

	/**
	 * When not authenticated, the profile is null and the result is false. When authenticated, any
	 * profile type other than Adult gives true.
	 */
	private fun isChildProfile(): LiveData<Boolean> = authenticationViewModel.isAuthenticated.switchMap {
		if (it) profileViewModel.activeProfile else MutableLiveData<ProfileSharedType.ProfileRemote?>(null)
	}.map {
		it != null && it.type != ProfileType.Adult
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		(activity as? MainActivity)?.registerEventCallback(this)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.menu_main_basket, menu)
		// Every invalidateOptionsMenu call rebuilds the menu. Without this removal, old observers
		// would keep writing to stale menu items.
		childProfileLiveData?.removeObservers(viewLifecycleOwner)
		childProfileLiveData = isChildProfile()
		childProfileLiveData?.observe(viewLifecycleOwner) { isChildProfile ->
			menu.findItem(R.id.main_basket_item).isVisible = !isChildProfile
		}
		val itemCart = menu.findItem(R.id.main_basket_item)
		val actionView = itemCart.actionView as RelativeLayout
		// Clicks on a custom action view do not reach onOptionsItemSelected, so the same tracking
		// and navigation are repeated here.
		actionView.setOnClickListener {
			(activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
			findNavController().navigate(R.id.action_to_basket_navigation_graph)
		}

		val cartTextView = actionView.findViewById<View>(R.id.cart_count_textview) as AppCompatTextView
		cartTextView.text = cartCount
		// For example, three basket items give "3" and a visible badge, while an empty basket
		// gives "0" and a hidden badge.
		if (cartCount.isEmpty() || cartCount == "0")
			cartTextView.visibility = View.GONE
		else
			cartTextView.visibility = View.VISIBLE
		super.onCreateOptionsMenu(menu, inflater)
	}

	private fun getBasketCount(){
		basketViewModel.getAllBasketItem{ basketItemList ->
			cartCount = basketItemList.size.toString()
			// Causes onCreateOptionsMenu to run again so the badge shows the new cartCount.
			activity?.invalidateOptionsMenu()
		}
	}
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.main_basket_item -> {
				(activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
				findNavController().navigate(R.id.action_to_basket_navigation_graph)
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		getBasketCount()
		binding.newsListRecyclerView.apply {
			// The binding outlives each view, so the same RecyclerView comes back on recreation.
			// This check stops decorations from stacking.
			if (itemDecorationCount == 0)
				addItemDecoration(NewsListAdapter.Decoration())
			adapter = newsListAdapter
		}
		newsViewModel.newsList.observe(viewLifecycleOwner) { data ->
			newsListAdapter.submitData(lifecycle, data)
		}
	}

	override fun onNewsClick(view: View, newsItem: NewsItem) {
		// The details destination receives the news ID under the key "arg_key_news_id".
		findNavController().navigate(
			R.id.action_fragment_news_to_fragment_news_details,
			bundleOf("arg_key_news_id" to newsItem.newsItemID)
		)
	}
}
