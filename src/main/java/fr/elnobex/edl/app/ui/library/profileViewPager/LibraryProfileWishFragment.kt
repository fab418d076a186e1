/*
 * Shows one profile's wish list as a paged list inside a view pager page, and reports the page's
 * measured height to a parent callback. onViewCreated reads the profile id, type and network flag
 * from the arguments and navigates up if reading them throws. When online, it attaches the adapter
 * and the search buttons, and it collects paged data only if the user is authenticated. Offline,
 * it hides the list. One global-layout listener, added in onViewCreated and re-added by
 * setHeightListener, passes the height from each layout pass to whichever callback is currently
 * set.
 */
package fr.elnobex.edl.app.ui.library.profileViewPager

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.os.bundleOf
import androidx.core.view.doOnDetach
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.library.adapter.WishListAdapter
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.widget.viewholder.library.item.LibraryWishListViewHolder
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.databinding.FragmentLibraryProfileWishBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LibraryProfileWishFragment :
  Fragment(R.layout.fragment_library_profile_wish),
  LibraryWishListViewHolder.WishItemViewHolder.OnProductMetadataClickListener {

  /**
   * Inflated once from the fragment's inflater. onCreateView returns this root, so the layout id
   * given to the constructor is not what gets inflated.
   */
  private val binding by lazy { FragmentLibraryProfileWishBinding.inflate(layoutInflater) }
  /**
   * Activity-scoped, so this instance is shared with other fragments of the same activity.
   */
  private val profileViewModel: ProfileViewModel by sharedViewModel()
  private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()

  private var profileID: Int = 0
  private var profileType: ProfileType? = null
  val adapter = WishListAdapter(this)
  private var isNetworkAvailable = true
  /**
   * Stays null until setHeightListener runs. Until then, layout passes report nothing.
   */
  private var heightListener: ((Int) -> Unit)? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = binding.root

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    try {
      // A missing key gives 0, so this throws only when the whole bundle is null.
      profileID = arguments?.getInt(LIBRARY_PROFILE_ARG) ?: throw IllegalArgumentException("No profile id founded")
      profileType = ProfileType.getBySerializedName(arguments?.getString(LIBRARY_PROFILE_TYPE_ARG) ?: throw IllegalArgumentException("No profile type founded"))
      // A missing key gives false, which takes the hidden-list branch below.
      isNetworkAvailable = arguments?.getBoolean(LIBRARY_PROFILE_NETWORK_ARG) ?: throw IllegalArgumentException("No profile id founded")

    } catch (e: Exception) {
      findNavController().navigateUp()
    }

    if (isNetworkAvailable) {
      binding.libraryProfileWishRecyclerViewRoot.visibility = View.VISIBLE
      binding.libraryProfileWishRecyclerView.adapter = adapter
      binding.libraryKidsWishMoreIdea.moreIdeaButton.setOnClickListener {
        (activity as MainActivity).goToSearchTab()
      }

      binding.libraryAdultWishEmpty.libraryAdultEmptyWishListButton.setOnClickListener {
        (activity as MainActivity).goToSearchTab()
      }

      // Authentication is read once here. If the user is not signed in, the adapter stays attached
      // but empty.
      if (authenticationViewModel.isAuthenticated.value == true) {
        // Collection is tied to the view lifecycle, and collectLatest drops an unfinished
        // submitData when new paging data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
          profileViewModel.getWishList(profileID).collectLatest { adapter.submitData(it) }
        }
      }
    } else {
      binding.libraryProfileWishRecyclerViewRoot.visibility = View.GONE
    }

    view.viewTreeObserver.addOnGlobalLayoutListener(globalListener)
    // Removes the listener once the view leaves the window, so no height is reported after that.
    view.doOnDetach { it.viewTreeObserver.removeOnGlobalLayoutListener(globalListener) }
  }

  override fun onProductMetadataClick(
    view: View,
    productMetaData: ProductMetadataSharedType.LightProductMetaData,
    sectionType: Int?,
  ) {
    // Only the metadata id is passed on. The clicked view and sectionType are not used.
    findNavController().navigate(
      R.id.action_fragment_library_to_sub_navigation_graph_product_metadata,
      bundleOf("arg_key_product_id" to productMetaData.metadataID)
    )
  }

  fun setHeightListener(listener: (Int) -> Unit) {
    heightListener = listener
    // Removing first stops the same listener from being registered twice. If there is no view yet,
    // onViewCreated registers it later.
    view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalListener)
    view?.viewTreeObserver?.addOnGlobalLayoutListener(globalListener)
  }

  // Reports the view's measured height to heightListener on each layout pass
  private val globalListener = ViewTreeObserver.OnGlobalLayoutListener {
    // The view is null once it has been destroyed, so no height is reported then.
    view?.let {
      val measuredHeight = it.measuredHeight
      Log.e("measuredHeight", "$measuredHeight")
      heightListener?.let { it1 -> it1(measuredHeight) }
    }
  }


  /**
   * Argument keys that callers must use when they build this fragment's bundle.
   */
  companion object {
    const val LIBRARY_PROFILE_ARG = "LibraryProfileWishFragmentArg"
    const val LIBRARY_PROFILE_TYPE_ARG = "LibraryProfileWishFragmentTypeArg"
    const val LIBRARY_PROFILE_NETWORK_ARG = "LibraryProfileWishFragmentNetworkArg"
  }
}
