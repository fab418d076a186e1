/*
 * Backs a ViewPager2 with one LibraryProfileWishFragment page per profile, passing each page its
 * profile id, profile type and the network flag as arguments. submitProfileList replaces both the
 * list and the flag and then refreshes every page. The adapter also keeps its own list of the
 * fragments it created, so callers can reach the page at a position, matching fragments by the id
 * and type stored in their arguments.
 */
package fr.elnobex.edl.app.ui.library.adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.elnobex.edl.app.ui.library.profileViewPager.LibraryProfileWishFragment
import fr.elnobex.edl.data.model.avatar.Avatar
import fr.elnobex.edl.data.model.profile.ProfileSharedType

class LibraryProfileViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private var profileList: List<Pair<ProfileSharedType.ProfileRemote, Avatar.ProfileAvatar>> =
        listOf()
    private val fragments: MutableList<LibraryProfileWishFragment> = mutableListOf()
    /**
     * Read only when a page is created, so pages already built keep the value they were given.
     */
    var isNetworkAvailable = true

    override fun getItemCount(): Int = profileList.size

    override fun createFragment(position: Int): Fragment {
        return LibraryProfileWishFragment().apply {
            arguments = bundleOf(
                "LibraryProfileWishFragmentArg" to profileList[position].first.profileID,
                "LibraryProfileWishFragmentTypeArg" to profileList[position].first.type.serializedName,
                "LibraryProfileWishFragmentNetworkArg" to isNetworkAvailable
            )
            // A newly created fragment replaces any earlier one for the same profile.
            // getFragmentAt(i) looks the fragment up by the profile at position i.
            this@LibraryProfileViewPagerAdapter
                .fragments
                .removeAll { it.isFor(profileList[position].first) }
            this@LibraryProfileViewPagerAdapter
                .fragments
                .add(/* element = */ this)
            this.setHeightListener {

            }
        }
    }

    fun submitProfileList(data: List<Pair<ProfileSharedType.ProfileRemote, Avatar.ProfileAvatar>>, _isNetworkAvailable: Boolean) {
        profileList = data
        isNetworkAvailable = _isNetworkAvailable
        notifyDataSetChanged()
    }

    /**
     * Returns null when the fragment for the profile at that position has not been created yet.
     */
    fun getFragmentAt(position: Int): LibraryProfileWishFragment? {
        val profile = profileList.getOrNull(position)?.first ?: return null
        return fragments.lastOrNull { it.isFor(profile) }
    }

    /**
     * Both id and type must match, so two profiles that share an id but differ in type map to
     * different fragments.
     */
    private fun LibraryProfileWishFragment.isFor(profile: ProfileSharedType.ProfileRemote): Boolean =
        arguments?.get("LibraryProfileWishFragmentArg") == profile.profileID &&
            arguments?.get("LibraryProfileWishFragmentTypeArg") == profile.type.serializedName
}
