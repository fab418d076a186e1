/*
 * Shows the child profiles held by the activity-scoped profile view model in a recycler list, each
 * paired with its avatar from the avatar view model. Both view models are shared with the host
 * activity, so this screen reads the same live data as the other screens that use them. The
 * adapter reports clicks back through the listener methods here. Each click opens the child
 * profile creation sub-navigation, either in edit mode with a profile ID or in new mode. The add
 * button first checks the current child count and posts an error event instead when the limit is
 * reached.
 */
package fr.elnobex.edl.app.ui.account.child.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.R
import fr.elnobex.edl.app.livedata.operator.zip_2
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.account.child.list.adapter.ChildrenListAdapter
import fr.elnobex.edl.app.viewmodel.AvatarViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.avatar.Avatar
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.databinding.FragmentChildrenListBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChildrenListFragment : Fragment(), ChildrenListAdapter.OnItemClickListener, EventManager.EventListener {

    /**
     * Scoped to the activity through requireActivity, so the instance outlives this fragment and
     * is shared with sibling fragments.
     */
    private val profileViewModel: ProfileViewModel by sharedViewModel(owner = { ViewModelOwner.from(requireActivity(), requireActivity()) })
    private val avatarViewModel: AvatarViewModel by sharedViewModel(owner = { ViewModelOwner.from(requireActivity(), requireActivity()) })

    private val eventManager by inject<EventManager>()

    private val adapter = ChildrenListAdapter(this)
    /**
     * Inflated once per fragment instance, so onCreateView hands back the same root view each time
     * the view is recreated.
     */
    private val binding by lazy { FragmentChildrenListBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.childrenListRecyclerView.apply {
            adapter = this@ChildrenListFragment.adapter
            // The recycler view survives view recreation along with the binding, so this guard
            // keeps a second decoration from stacking on top of the first.
            if (itemDecorationCount == 0) {
                addItemDecoration(ChildrenListAdapter.Decoration())
            }
        }

        // Each child profile is paired with its avatar, or a default avatar when none is associated
        profileViewModel.childrenProfiles.zip_2(avatarViewModel.allAssociatedAvatar) { profiles, avatars ->
            profiles.associateWith { profile ->
                avatars.firstOrNull { it?.profileID == profile.profileID } ?: Avatar.ProfileAvatar(profile.profileID, Avatar.ProfileAvatar.DEFAULT_AVATAR_IMAGE)
            }
        }.observe(viewLifecycleOwner) {
            // Receives a map from each profile to its avatar.
            adapter.submit(it)
        }
    }

    /***********************************************************************************************
     * ChildrenListAdapter click methods
     **********************************************************************************************/

    override fun onChildClick(view: View, profile: ProfileSharedType.ProfileRemote) {
        // Edit mode passes the clicked profile's ID so the flow can load that child.
        findNavController().navigate(R.id.action_fragment_children_list_to_sub_navigation_create_child_profile, bundleOf("arg_key_edit_type" to "arg_value_edit_type_edit", "arg_key_profile_id" to profile.profileID))
    }

    /**
     * Navigates in new mode directly, without the child count check used by onAddButtonClick.
     */
    override fun onAddChildClick(view: View) {
        (activity as? MainActivity)?.setupEventTracking("Add_child", null)
        findNavController().navigate(R.id.action_fragment_children_list_to_sub_navigation_create_child_profile, bundleOf("arg_key_edit_type" to "arg_value_edit_type_new"))
    }

    override fun onAddButtonClick(view: View) {
        profileViewModel.childrenProfiles.observe(viewLifecycleOwner) {
            // The check runs once per tap, so the observer is dropped as soon as it fires.
            profileViewModel.childrenProfiles.removeObservers(viewLifecycleOwner)
            // With four children the error event is posted. With three, the flow opens in new
            // mode.
            if (it.size >= 4) {
                eventManager.postEvent(ErrorEvent(R.string.new_child_too_many_profile))
            } else {
                (activity as? MainActivity)?.setupEventTracking("Add_child", null)
                findNavController().navigate(R.id.action_fragment_children_list_to_sub_navigation_create_child_profile, bundleOf("arg_key_edit_type" to "arg_value_edit_type_new"))
            }
        }
    }
}
