/*
 * Shows a profile's wish list in an editable list and applies the removals when the user confirms
 * them. onViewCreated reads the profile id from the arguments, attaches EditWishListAdapter and
 * feeds it everything ProfileViewModel.getWishList emits while the view lives. Row callbacks pass
 * wish ids to the adapter's deleteItem. The validate menu item then calls deleteFavorite for each
 * id in the adapter's deletedWishId and navigates back.
 */
package fr.elnobex.edl.app.ui.library.editWishList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.library.adapter.WishListAdapter
import fr.elnobex.edl.app.ui.library.editWishList.adapter.EditWishListAdapter
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.widget.viewholder.library.item.LibraryEditWishListViewHolder
import fr.elnobex.edl.databinding.FragmentEditWishListBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EditWishListFragment : Fragment(), LibraryEditWishListViewHolder.OnEditWishListener {

    companion object {

        const val ARG_KEY_PROFILE_ID = "arg_key_profile_id"

    }

    /**
     * Scoped to the activity, so this fragment shares one ProfileViewModel instance with the other
     * fragments hosted by the same activity.
     */
    private val profileViewModel: ProfileViewModel by sharedViewModel(
        owner = {
            ViewModelOwner.from(
                requireActivity(),
                requireActivity()
            )
        }
    )
    /**
     * The binding is lazy and held by the fragment, so the same view tree is returned if the view
     * is recreated, for example after navigating back.
     */
    private val binding: FragmentEditWishListBinding by lazy {
        FragmentEditWishListBinding.inflate(layoutInflater)
    }
    private var profileId: Int = 0

    internal val editWishListAdapter = EditWishListAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this call onCreateOptionsMenu is not invoked, and the validate item never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.libraryEditWishListRecyclerView.adapter = editWishListAdapter
        // Because the binding outlives the view, the RecyclerView may already carry the
        // decoration; this check keeps it from being added a second time.
        if (binding.libraryEditWishListRecyclerView.itemDecorationCount == 0) {
            binding.libraryEditWishListRecyclerView.addItemDecoration(WishListAdapter.Decoration())
        }

        try {
            // getInt returns 0 when the key is absent, so the exception is thrown only when no
            // arguments bundle was set.
            profileId =
                arguments?.getInt(ARG_KEY_PROFILE_ID) ?: throw IllegalArgumentException("No profile id founded")

            viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest drops work for a superseded emission, and collection stops when
                // the view lifecycle is destroyed.
                profileViewModel.getWishList(profileId).collectLatest {
                    editWishListAdapter.submitData(it)
                }
            }
        } catch (e: IllegalArgumentException) {
            viewLifecycleOwner.lifecycleScope.launch {
                profileViewModel.getWishList(profileId).collectLatest {
                    editWishListAdapter.submitData(it)
                }
            }
        }
    }

    override fun onEditWishListener(view: View, wishId: Int) {
        editWishListAdapter.deleteItem(wishId)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_edit_wish_list, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.edit_wish_list_validate) {
            // Deletions reach the view model only here, with one deleteFavorite call and an empty
            // callback per id; leaving without validating sends none.
            editWishListAdapter.deletedWishId.forEach { movieId ->
                profileViewModel.deleteFavorite(profileId, movieId) {}
            }
            findNavController().navigateUp()
        } else {
            super.onOptionsItemSelected(item)
        }
    }

}
