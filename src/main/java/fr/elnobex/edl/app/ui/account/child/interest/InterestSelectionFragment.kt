/*
 * Shows a paged list of centres of interest, lets the user tick sub-themes and saves them through
 * the shared ProfileViewModel. When the view is created, the adapter is first seeded with the
 * profile's current interests, then the first page of themes is requested. Each "see more" click
 * requests the page at nextUrlLink and appends it to the list. Validation passes the checked
 * sub-themes to updateInterests, which calls back either a navigation handler or an error handler
 * that posts an ErrorEvent.
 */
package fr.elnobex.edl.app.ui.account.child.interest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.account.child.interest.adapter.CenterOfInterestAdapter
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.databinding.FragmentInterestSelectionBinding
import okhttp3.HttpUrl
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class InterestSelectionFragment : Fragment() {

        //------------------------------------------------------------------------------------------
        // Properties
        //------------------------------------------------------------------------------------------

        private val profileViewModel: ProfileViewModel by sharedViewModel()
        private val eventManager: EventManager by inject()

        /**
         * Link to the next page of themes; null asks getAllInterest for the first page, and it is
         * rewritten by every response.
         */
        var nextUrlLink: HttpUrl? = null

        /**
         * Inflated once per fragment instance, so the same views, adapter and RecyclerView outlive
         * a view recreation and are handed back by onCreateView.
         */
        private val binding by lazy { FragmentInterestSelectionBinding.inflate(layoutInflater) }

        private val adapter = CenterOfInterestAdapter()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
                return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)

                binding
                        .newChildCenterOfInterestContent
                        .adapter = adapter

                // Because the binding survives, onViewCreated can run again on the same
                // RecyclerView, and without this check a second decoration would stack on the
                // first.
                if (binding.newChildCenterOfInterestContent.itemDecorationCount == 0) {
                        binding.newChildCenterOfInterestContent.addItemDecoration(CenterOfInterestAdapter.Decoration())
                }

                // A non-loadMore call clears nextUrlLink and replaces the list, so a recreated
                // view restarts from page one.
                callThemeApi(false)

                binding.seeMoreButton.setOnClickListener {
                        callThemeApi(true)
                }


                binding.validateButton.setOnClickListener {
                        profileViewModel
                                .updateInterests(false, adapter.checkedSubThemes, ::onCenterOfInterestValidationSuccess, ::onFormError)
                }
        }

        private fun onCenterOfInterestValidationSuccess() {
                // The result may arrive after the fragment is detached; with no context,
                // navigation is skipped.
                context?.let {
                        val contextArguments = this@InterestSelectionFragment.arguments
                        // In edit mode the screen simply returns; in the creation flow it opens
                        // the child edit screen and pops back to the create-child sub-graph,
                        // keeping that destination because inclusive is false.
                        if (contextArguments?.getString("arg_key_edit_type") == "arg_value_edit_type_edit") {
                                findNavController().navigateUp()
                        } else {
                                findNavController().navigate(
                                        R.id.action_fragment_interest_selection_to_fragment_edit_child,
                                        bundleOf(
                                                "arg_key_edit_type" to "arg_value_create_and_edit_type_edit",
                                        ),
                                        navOptions {
                                                popUpTo(R.id.sub_navigation_create_child_profile) {
                                                        inclusive = false
                                                }
                                        }
                                )
                        }
                }
        }

        private fun onFormError(pErrorCode: Int) {
                // Errors arriving after the view is gone are dropped.
                if (view != null) {
                        when (pErrorCode) {
                                // Only the empty-selection code is surfaced; any other code is
                                // ignored.
                                R.string.new_child_center_of_interest_empty -> eventManager.postEvent(ErrorEvent(pErrorCode))
                        }
                }
        }

        //------------------------------------------------------------------------------------------
        // Private methods
        //------------------------------------------------------------------------------------------

        private fun callThemeApi(loadMore: Boolean) {
                if (!loadMore) adapter.submitChildProfileSubThemes(profileViewModel.centreOfInterests.value ?: emptyList())
                if (!loadMore) nextUrlLink = null
                profileViewModel.getAllInterest(nextUrlLink).observe(viewLifecycleOwner) { themePair ->
                        nextUrlLink = themePair.first.pagination.links.next
                        // HttpUrl? converted to a string gives "null" for a null link, so the last
                        // page (next = null) hides the button.
                        if (nextUrlLink.toString().isEmpty() || nextUrlLink.toString() == "null") binding.seeMoreButton.visibility = View.GONE
                        else binding.seeMoreButton.visibility = View.VISIBLE
                        // The first load replaces the list, while later pages are appended after
                        // the items already shown.
                        if (!loadMore) adapter.submitList(themePair.second)
                        else adapter.appendList(themePair.second)
                }
        }
}
