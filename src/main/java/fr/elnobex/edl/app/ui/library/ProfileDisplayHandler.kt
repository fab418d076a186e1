/*
 * Switches the library screen between adult, kid and anonymous layouts from the connection state
 * and the profile type. Each call first hides every top-level layout, then shows the one that
 * matches and wires its content. For adults, a zipped stream of avatars and profiles feeds
 * ProfileSectionDisplay and the online product list feeds DigitalLibrarySectionBinder; for kids, a
 * WishListAdapter is attached, the wish list is collected in a coroutine and the current total
 * toggles the list against an empty view. All observers bind to the fragment's view lifecycle, and
 * the handler reads the fragment's binding and view models directly.
 */
package fr.elnobex.edl.app.ui.library

import androidx.appcompat.app.ActionBar
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import fr.elnobex.edl.R
import fr.elnobex.edl.app.livedata.operator.zip_2
import fr.elnobex.edl.app.ui.library.adapter.WishListAdapter
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import kotlinx.coroutines.launch

/**
 * Shows the library layout matching the type of the current profile.
 */
internal class ProfileDisplayHandler(private val bar: ActionBar?, private val fragment: LibraryFragment, private val profil: ProfileSharedType.ProfileRemote?) : (Boolean) -> Unit {
    /**
     * isConnected gates the profile: when false the anonymous layout is shown even if a profile is
     * held.
     */
    override fun invoke(isConnected: Boolean) {
        // Cleared first so that only the kid branch sets a title; the adult and anonymous layouts
        // keep it empty.
        bar?.title = ""

        // All three layouts are hidden before one is shown again, so no earlier layout stays
        // visible after a repeated call.
        this.fragment.binding.adultLayout.isVisible = false
        this.fragment.binding.kidLayout.isVisible = false
        this.fragment.binding.anonymousLayout.isVisible = false

        val profileLib = if (isConnected) this@ProfileDisplayHandler.profil else null
        // A disconnected state or a null profile gives a null type, which falls to the else
        // branch.
        when (profileLib?.type) {
            ProfileType.Adult -> {
                this.fragment.binding.adultLayout.isVisible = true

                // Each adult section starts hidden, and nothing in this method shows any of them
                // again.
                this.fragment.binding.viewHolderSectionDigitalLibrary.root.isVisible = false
                this.fragment.binding.viewHolderItemDigitalLibraryEmpty.root.isVisible = false
                this.fragment.binding.viewHolderItemDigitalLibraryAdultNoNetwork.root.isVisible = false
                this.fragment.binding.viewHolderLibrarySectionProfileWishListSection.root.isVisible = false
                this.fragment.binding.viewHolderItemLibraryMoreIdea.root.isVisible = false
                this.fragment.binding.viewHolderItemLibraryAdultEmptyWishList.root.isVisible = false

                // Only the adult branch turns the options menu on.
                this.fragment.setHasOptionsMenu(true)

                // zip_2 pairs the two LiveData sources; the observer destructures the pair and
                // merges avatars with profiles before display.
                zip_2(
                    this.fragment.avatarViewModel.allAssociatedAvatar,
                    this.fragment.profileViewModel.allProfiles
                ) { avatars, profiles -> avatars to profiles }
                    .observe(this.fragment.viewLifecycleOwner) { (avatars, profiles) ->
                        ProfileSectionDisplay(this.fragment).invoke(DisplayAvatarMerge(avatars, profiles))
                    }

                // Each emission of the online product list is bound by a new
                // DigitalLibrarySectionBinder.
                this.fragment.digitalProductViewModel.onlineDigitalProductList.observe(this.fragment.viewLifecycleOwner) {
                    DigitalLibrarySectionBinder(this.fragment).invoke(it)
                }
            }
            ProfileType.Kid -> {
                this.fragment.binding.kidLayout.isVisible = true
                this.fragment.binding.kidRecyclerView.isVisible = false
                this.fragment.binding.viewHolderItemLibraryKidNoNetwork.root.isVisible = false
                this.fragment.binding.viewHolderItemLibraryKidNoNetwork.root.isVisible = false

                // The kid branch is the only one that sets a title.
                bar?.title = this.fragment.getString(R.string.main_library_kids)

                this.fragment.setHasOptionsMenu(false)

                this.fragment.binding.kidRecyclerView.apply {
                    // A new adapter replaces any earlier one on each call.
                    adapter = WishListAdapter(this@ProfileDisplayHandler.fragment)
                    // The decoration is added only when none is present, so a second call on the
                    // same view does not stack decorations.
                    if (this@apply.itemDecorationCount == 0) {
                        addItemDecoration(WishListAdapter.Decoration())
                    }
                }
                // The cast holds because the adapter was assigned just above. The coroutine is
                // cancelled with the view's lifecycle.
                this@ProfileDisplayHandler.fragment.viewLifecycleOwner.lifecycleScope.launch {
                    this@ProfileDisplayHandler.fragment.collectKidWishList(profileLib)
                }

                // A positive total shows the list and hides the empty view; zero or below does the
                // reverse, so a total of 0 shows viewHolderItemLibraryKidEmptyWishList.
                this.fragment.profileViewModel.currentTotal.observe(this.fragment.viewLifecycleOwner) {
                    if (it > 0) {
                        this@ProfileDisplayHandler.fragment.binding.kidRecyclerView.isVisible = true
                        this@ProfileDisplayHandler.fragment.binding.viewHolderItemLibraryKidEmptyWishList.root.isVisible = false
                    } else {
                        this@ProfileDisplayHandler.fragment.binding.kidRecyclerView.isVisible = false
                        this@ProfileDisplayHandler.fragment.binding.viewHolderItemLibraryKidEmptyWishList.root.isVisible = true
                    }
                }
            }
            else -> {
                // Covers disconnected users, a null profile and any type other than Adult or Kid.
                this.fragment.setHasOptionsMenu(false)
                this.fragment.binding.anonymousLayout.isVisible = true
                this.fragment.binding.viewHolderItemLibraryAnonymous.root.isVisible = true
            }
        }
    }
}
