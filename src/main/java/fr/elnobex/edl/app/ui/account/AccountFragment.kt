/*
 * Builds the account screen: a list driven by an adapter whose click callbacks come back into this
 * fragment, plus an options-menu basket icon with an item count. When the view is created it
 * subscribes to authentication state, the active profile, basket contents and network
 * connectivity. Each source updates a field (isChild, cartCount, isNetworkAvailable) and then
 * rebuilds the menu or switches list visibility. Authenticated users get the list from the user's
 * bookstore LiveData, and anonymous users get the anonymous list. Logout and a successful account
 * deletion clear the same view models; deletion also resets the installation id and reloads this
 * destination.
 */
package fr.elnobex.edl.app.ui.account

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.account.adapter.AccountAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.AvatarViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.BookStoreViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.UserViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.address.AddressSharedType.AddressRemote
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.networking.manager.NetworkConnectivityLiveData
import fr.elnobex.edl.databinding.FragmentAccountBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountFragment : Fragment(R.layout.fragment_account),
    AccountAdapter.OnItemClickListener,
    EventManager.EventListener {

    /**
     * Inflated lazily from the fragment's own layoutInflater and kept for the fragment's lifetime,
     * so onCreateView returns the same root each time. Because onCreateView is overridden, the
     * layout id passed to the Fragment constructor is not inflated.
     */
    private val binding by lazy { FragmentAccountBinding.inflate(layoutInflater) }

    private lateinit var accountAdapter: AccountAdapter
    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()
    private val bookStoreViewModel: BookStoreViewModel by sharedViewModel()
    private val profileViewModel: ProfileViewModel by sharedViewModel()
    private val avatarViewModel: AvatarViewModel by sharedViewModel()
    /**
     * Only the basket view model is scoped to this fragment; the others come from sharedViewModel,
     * so their state is shared with the host activity and outlives this screen.
     */
    private val basketViewModel: BasketViewModel by viewModel()
    private val userViewModel: UserViewModel by sharedViewModel()
    /**
     * Basket count as text; it stays empty until the first basket callback, and both "" and "0"
     * hide the badge in onCreateOptionsMenu.
     */
    private var cartCount: String = ""
    /**
     * Last value from isChildProfile, read each time the menu is rebuilt to hide the basket item.
     */
    private var isChild: Boolean = false

    /**
     * When not authenticated it switches to a LiveData holding null, so the result is false. When
     * authenticated it follows activeProfile and yields true only for a non-null profile whose
     * type is not Adult. For example, a null active profile gives false, and a non-Adult profile
     * gives true.
     */
    private fun isChildProfile(): LiveData<Boolean> =
        authenticationViewModel.isAuthenticated.switchMap {
            if (it) {
                profileViewModel.activeProfile
            } else {
                MutableLiveData<ProfileSharedType.ProfileRemote?>(null)
            }
        }.map {
            it != null && it.type != ProfileType.Adult
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed so that onCreateOptionsMenu runs for this fragment and the basket item appears.
        setHasOptionsMenu(true)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? MainActivity)?.registerEventCallback(this)
        getBasketCount()
        // Each change stores the flag and invalidates the menu, which reruns onCreateOptionsMenu
        // with the new basket visibility.
        isChildProfile().observe(viewLifecycleOwner) { child ->
            isChild = child
            activity?.invalidateOptionsMenu()
        }
        accountAdapter = AccountAdapter(this)
        binding.accountRecyclerView.run {
            adapter = accountAdapter

            // Stops a second decoration from stacking on the RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(AccountAdapter.Decoration())
            }

        }
        // Until the first connectivity value arrives, isNetworkAvailable stays false and both
        // basket click paths do nothing.
        subscribeNetworkConnectivity()
        authenticationViewModel.isAuthenticated.observe(viewLifecycleOwner) {
            // The observer is a field so the same instance can be removed when the user is not
            // authenticated. Observing again with the same instance and owner adds nothing in
            // LiveData.
            if (it) {
                bookStoreViewModel.userBookStore.observe(viewLifecycleOwner, observer)
            } else {
                bookStoreViewModel.userBookStore.removeObserver(observer)
                accountAdapter.submitDataForAnonymous()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main_basket, menu)
        menu.findItem(R.id.main_basket_item).isVisible = !isChild
        val menuItem = menu.findItem(R.id.main_basket_item)
        val menuItemView = menuItem.actionView as RelativeLayout

        // Clicks on the custom action view are handled here with the same offline guard and
        // navigation as onOptionsItemSelected.
        menuItemView.setOnClickListener {
            if (isNetworkAvailable) {
                (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
                findNavController().navigate(R.id.action_to_basket_navigation_graph)
            }
        }

        // Badge text is hidden for "" (count not loaded) and for "0"; any other count, for example
        // "3", is shown.
        val countTxt = menuItemView.findViewById<AppCompatTextView>(R.id.cart_count_textview)!!
        countTxt.text = cartCount
        if (cartCount.isEmpty())
            countTxt.visibility = View.GONE
        else
            if (cartCount == "0")
                countTxt.visibility = View.GONE
            else
                countTxt.visibility = View.VISIBLE
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun getBasketCount() {
        // A null list counts as 0, so cartCount becomes "0" and the badge stays hidden. The menu
        // is then rebuilt to show the new count.
        basketViewModel.getAllBasketItem { basketitem ->
            cartCount = "${basketitem?.size ?: 0}"
            activity?.invalidateOptionsMenu()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // When offline this returns false, so the selection counts as not handled and no
            // navigation happens.
            R.id.main_basket_item -> if (isNetworkAvailable) {
                (activity as? MainActivity)?.setupEventTracking("basket_access_navbar", null)
                findNavController().navigate(R.id.action_to_basket_navigation_graph)
            } else {
                return false
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }


    /**
     * Dispatches on the string resource id of the clicked row's label; labels not matched here do
     * nothing. Some branches send an analytics event before acting.
     */
    override fun onItemClick(view: View, @StringRes label: Int) {
        when (label) {
            R.string.account_item_my_orders -> {
                (activity as? MainActivity)?.setupEventTracking("access_order_tracking", null)
                findNavController().navigate(R.id.action_fragment_account_to_fragment_order_list)
            }
            R.string.account_item_user_information -> {
                findNavController().navigate(R.id.action_fragment_account_to_personal_information_fragment)
            }
            R.string.account_item_payment_information -> {
                findNavController().navigate(R.id.action_fragment_account_to_fragment_payment_methods)
            }
            R.string.account_item_download_option -> {
                findNavController().navigate(R.id.action_fragment_account_to_fragment_download_options)
            }
            R.string.account_item_delivery_addresses -> {
                findNavController().navigate(R.id.action_fragment_account_to_fragment_address_list)
            }
            R.string.account_item_my_children -> {
                findNavController().navigate(R.id.action_fragment_account_to_fragment_children_list)
            }
            R.string.account_item_web_site -> {
                val url = "https://www.publisher.example/qui-sommes-nous"
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                // With NO_HISTORY the opened activity is not kept in the history stack once the
                // user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                startActivity(intent)
            }

            R.string.account_item_rate_application -> {
                (activity as? MainActivity)?.setupEventTracking("Rate_application", null)
                val appPackageName = view.context.packageName
                val rateApplicationIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
                rateApplicationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                startActivity(rateApplicationIntent)
            }

            R.string.account_item_legal_notes -> {
                (activity as? MainActivity)?.setupEventTracking("CGU", null)
                val legalNotesIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.publisher.example/mentions-legales-app")
                )
                legalNotesIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                startActivity(legalNotesIntent)
            }

            R.string.account_item_sav -> {
                (activity as? MainActivity)?.setupEventTracking("contact_after_sales_service", null)
                findNavController().navigate(R.id.action_fragment_account_to_fragment_sav)
            }
        }
    }

    override fun onButtonClick(view: View) {
        (activity as? MainActivity)?.setupEventTracking("Registration_from_library", null)
        findNavController().navigate(R.id.action_fragment_account_to_sub_navigation_authentication)
    }

    override fun onLogoutClick(view: View) {
        (activity as? MainActivity)?.setupEventTracking("Logout", null)
        // Authentication is cleared first. If isAuthenticated then turns false, the observer in
        // onViewCreated detaches the bookstore observer and shows the anonymous list.
        authenticationViewModel.logout()
        basketViewModel.clearBasket()
        profileViewModel.logout()
        avatarViewModel.clearAll()
        bookStoreViewModel.clearAll()
    }

    /**
     * The negative button has no listener and only dismisses the dialog; only the positive button
     * calls deleteAccount. The cleanup after deletion happens in onSuccessEvent, not here.
     */
    override fun onDeleteClick(view: View) {
        MaterialAlertDialogBuilder(
            view.context,
            R.style.ThemeOverlay_EcoleDesLoisirs_MaterialAlertDialog
        ).setTitle(R.string.personal_information_delete_account_dialog_title)
            .setMessage(R.string.personal_information_delete_account_dialog_message)
            .setCancelable(true)
            .setNegativeButton(R.string.delete_account_dialog_negative, null)
            .setPositiveButton(R.string.delete_account_dialog_positive) { _, _ ->
                userViewModel.deleteAccount()
            }
            .show()
    }

    /**
     * Acts only on the account-deleted message. It replaces the installation id and clears basket,
     * authentication, profile, avatar and bookstore state. It then navigates to this same
     * destination with popUpTo inclusive, so the current entry is popped and a fresh one is
     * created. The return value comes from the EventListener default.
     */
    override fun onSuccessEvent(@StringRes message: Int): Boolean {
        if (message == R.string.personal_information_account_deleted) {
            userViewModel.clearInstallationId()
            userViewModel.createNewInstallationId()
            basketViewModel.clearBasket()
            authenticationViewModel.logout()
            profileViewModel.logout()
            avatarViewModel.clearAll()
            bookStoreViewModel.clearAll()
            findNavController().navigate(
                R.id.fragment_account,
                null,
                navOptions {
                    popUpTo(R.id.fragment_account) {
                        inclusive = true
                    }
                })
        }
        return super.onSuccessEvent(message)
    }

    /**
     * Property initializers run at construction, so this field is set before onViewCreated uses it
     * even though it is declared below. It receives the user's bookstore, possibly null, and
     * rebuilds the authenticated list.
     */
    private val observer = Observer<AddressRemote?> {
        accountAdapter.submitDataForAuthenticated(it)
    }

    override fun onBookStoreButtonClick(view: View, bookStore: AddressRemote?) {
        // The analytics event is sent only when a bookstore is already set; otherwise the bundle
        // carries a null id.
        bookStore?.let {
            (activity as? MainActivity)?.setupEventTracking("Add_library", null)
        }
        val bundle = bundleOf("id" to bookStore?.bookstoreId)
        findNavController().navigate(
            R.id.action_fragment_account_to_fragment_bookstore_list,
            bundle
        )
    }

    override fun onBookStoreViewClick(view: View, bookStore: AddressRemote?) {
        findNavController().navigate(
            R.id.action_to_fragment_store_detail,
            bundleOf("id" to (bookStore?.bookstoreId ?: 0), "isUserBookstore" to true)
        )
    }

    /**
     * Stays false until the connectivity LiveData emits, and is read by both basket click paths.
     */
    private var isNetworkAvailable = false
    private fun subscribeNetworkConnectivity() {
        val connectivityLiveData =
            context?.let { it1 -> NetworkConnectivityLiveData(it1) } ?: return

        connectivityLiveData.observe(viewLifecycleOwner, {
            // Both branches call canShowContent, so every emission reapplies visibility; only the
            // stored flag depends on a change.
            if (it != isNetworkAvailable) {
                isNetworkAvailable = it
                canShowContent(isNetworkAvailable)
            } else {
                canShowContent(isNetworkAvailable)
            }
        })
    }

    /**
     * Shows exactly one of the no-connection view and the account list.
     */
    private fun canShowContent(boolean: Boolean) {
        if (boolean) {
            binding.noConnectionContent.root.isVisible = false
            binding.accountRecyclerView.isVisible = true
        } else {
            binding.noConnectionContent.root.isVisible = true
            binding.accountRecyclerView.isVisible = false
        }
    }

    companion object {
        private const val EDL_WEB_LINK = "https://www.publisher.example/qui-sommes-nous"
    }
}
