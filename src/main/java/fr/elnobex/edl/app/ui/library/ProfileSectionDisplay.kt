/*
 * Makes the profile wish-list section visible and binds the given profile and avatar pairs to it.
 */
package fr.elnobex.edl.app.ui.library

import androidx.core.view.isVisible
import fr.elnobex.edl.data.model.avatar.Avatar.ProfileAvatar
import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemote

internal class ProfileSectionDisplay(private val fragment: LibraryFragment) :
    Function1<List<Pair<ProfileRemote, ProfileAvatar>>, Unit> {
    override fun invoke(list: List<Pair<ProfileRemote, ProfileAvatar>>) {
        fragment.binding.viewHolderLibrarySectionProfileWishListSection.root.also {
            // Nothing here hides the section again, so an empty list still leaves it shown.
            it.isVisible = true
            with(fragment) {
                fragment.binding.viewHolderLibrarySectionProfileWishListSection.bind(list)
            }
        }
    }

}
