package fr.elnobex.edl.app.ui.library.adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.elnobex.edl.app.ui.library.profileViewPager.LibraryProfileWishFragment
import fr.elnobex.edl.data.model.avatar.Avatar
import fr.elnobex.edl.data.model.profile.ProfileSharedType

/**
 * One page per profile. Each page fragment receives its profile id, profile type and the network
 * flag as arguments.
 */
class LibraryProfileViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private var profileList: List<Pair<ProfileSharedType.ProfileRemote, Avatar.ProfileAvatar>> =
        listOf()
    private val fragments: MutableList<LibraryProfileWishFragment> = mutableListOf()
    var isNetworkAvailable = true

    /**
     * An empty profile list gives no pages.
     */
    override fun getItemCount(): Int = profileList.size

    override fun createFragment(position: Int): Fragment {
        return LibraryProfileWishFragment().apply {
            // The network flag is copied into the arguments when the fragment is created. Setting
            // isNetworkAvailable later does not change it for that fragment.
            arguments = bundleOf(
                "LibraryProfileWishFragmentArg" to profileList[position].first.profileID,
                "LibraryProfileWishFragmentTypeArg" to profileList[position].first.type.serializedName,
                "LibraryProfileWishFragmentNetworkArg" to isNetworkAvailable
            )
            // Fragments are appended in creation order, not keyed by position. getFragmentAt(i)
            // returns the i-th fragment created.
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
     * Returns null when fewer than position + 1 fragments have been created so far.
     */
    fun getFragmentAt(position: Int): LibraryProfileWishFragment? {
        return fragments.getOrNull(position)
    }
}
