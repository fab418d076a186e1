/*
 * Shows a staggered grid of kids stories for the active remote profile, and swaps it for a
 * no-connection message when connectivity drops. On view creation it starts watching connectivity
 * and attaches the adapter and one decoration. Then, only when the type argument selects stories,
 * it pushes paged stories from the shared ForMeViewModel into the adapter. Tapping an item
 * navigates to the product metadata graph with that item's id, and any success event from
 * EventManager reveals the list again.
 */
package fr.elnobex.edl.app.ui.details.kidsStoryFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.details.kidsStoryFragment.adapter.KidsStoryAdapter
import fr.elnobex.edl.app.ui.search.category.product.adapter.ProductsAdapter
import fr.elnobex.edl.app.viewmodel.ForMeViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.networking.manager.NetworkConnectivityLiveData
import fr.elnobex.edl.databinding.FragmentKidsStoryBinding

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A simple [Fragment] subclass.
 */
class KidsStoryFragment : Fragment(),
    KidsStoryAdapter.KidsStoryViewHolder.OnProductMetadataClickListener,
    EventManager.EventListener {

    // region FIELDS

    private val profileViewModel: ProfileViewModel by sharedViewModel()
    private val forMeViewModel: ForMeViewModel by sharedViewModel()
    /**
     * Passing this fragment as the listener sends item taps to onProductMetadataClick.
     */
    private val adapter = KidsStoryAdapter(this)

    /**
     * Inflated lazily and kept for the fragment's whole lifetime, so if onCreateView runs again it
     * returns the same view tree.
     */
    private val binding by lazy {
        FragmentKidsStoryBinding.inflate(layoutInflater)
    }

    // endregion FIELDS

    // region OVERRIDE

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        subscribeNetworkConnectivity()

        binding.kidsStoriesRecyclerView.adapter = adapter
        with(binding.kidsStoriesRecyclerView.layoutManager) {
            (this as StaggeredGridLayoutManager).gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        }
        // Because the binding outlives the view, the RecyclerView can already carry the decoration
        // on a later onViewCreated, and this check keeps offsets from stacking up.
        if (binding.kidsStoriesRecyclerView.itemDecorationCount == 0) {
            binding.kidsStoriesRecyclerView.addItemDecoration(ProductsAdapter.Decoration())
        }

        // A null active profile skips loading entirely, which leaves the grid empty.
        val profile = profileViewModel.activeProfile.value as ProfileSharedType.ProfileRemote?
        profile?.let {
            // KIDS STORIES
            if (arguments?.getString(ARG_KEY_TYPE) == ARG_VALUE_TYPE_STORIES) {
                // Observation is tied to the view lifecycle, while submitData is given the
                // fragment's lifecycle.
                forMeViewModel.getStoriesForMe(it.profileID) { }.observe(viewLifecycleOwner) {
                    adapter.submitData(lifecycle, it)
                }
            }
        }
    }

    override fun onProductMetadataClick(
        view: View,
        productMetaData: ProductMetadataSharedType.LightProductMetaData
    ) {
        // The tapped item's metadataID is passed under the key arg_key_product_id.
        findNavController().navigate(
            R.id.action_fragment_kids_story_to_sub_navigation_graph_product_metadata,
            bundleOf(
                "arg_key_product_id" to productMetaData.metadataID
            )
        )
    }

    override fun onSuccessEvent(message: Int): Boolean {
        // This shows the list and hides the no-connection view whatever the message is, then
        // returns the interface's default result.
        canShowContent(true)
        return super<EventManager.EventListener>.onSuccessEvent(message)
    }

    // endregion OVERRIDE

    // region METHODS

    /**
     * This function shows the list if device is connected to the internet
     *
     */
    private fun subscribeNetworkConnectivity() {
        context?.let {
            val networkObserver = NetworkConnectivityLiveData(it)
            // Every value that is emitted toggles the views, so the message appears and disappears
            // as connectivity changes while the view is alive.
            networkObserver.observe(viewLifecycleOwner, { isConnected ->
                if (isConnected) {
                    canShowContent(true)
                } else {
                    canShowContent(false)
                }
            })
        }
    }

    /**
     * This function update the content recyclerview, if can show it or not
     */
    private fun canShowContent(canShow: Boolean) {
        if (canShow) {
            binding.noConnectionContent.root.visibility = View.GONE
            binding.kidsStoriesRecyclerView.visibility = View.VISIBLE
        } else {
            // The titles are set before each showing, so the shared no-connection layout carries
            // kid-library wording in this screen.
            binding.noConnectionContent.viewNoConnectionTitle.text =
                getString(R.string.shared_error_no_connection_library_kid_title)
            binding.noConnectionContent.viewNoConnectionDescription.text =
                getString(R.string.shared_error_no_connection_library_kid_description_home)
            binding.noConnectionContent.root.visibility = View.VISIBLE
            binding.kidsStoriesRecyclerView.visibility = View.GONE
        }
    }

    // endregion METHODS

    companion object {
        const val ARG_KEY_TYPE = "arg_key_type"
        const val ARG_VALUE_TYPE_STORIES = "arg_value_type_stories"
        const val ARG_VALUE_TYPE_NEW_PRODUCTS = "arg_value_type_new_products"
    }
}
