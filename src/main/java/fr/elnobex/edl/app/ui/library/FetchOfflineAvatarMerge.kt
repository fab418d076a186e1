/*
 * Builds one profile-and-avatar pair per profile, taking the avatar stored with the same profile
 * ID and otherwise a default-image avatar.
 */
package fr.elnobex.edl.app.ui.library

import fr.elnobex.edl.data.model.avatar.Avatar.ProfileAvatar
import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemote

internal object FetchOfflineAvatarMerge :
    Function2<List<ProfileAvatar>, List<ProfileRemote>, List<Pair<ProfileRemote, ProfileAvatar>>> {
    override fun invoke(
        avatars: List<ProfileAvatar>,
        profileList: List<ProfileRemote>,
    ): List<Pair<ProfileRemote, ProfileAvatar>> {
        // Order and length follow profileList, and extra avatars without a matching profile are
        // dropped.
        return profileList.map { profile ->
            profile to (avatars.find { avatar -> avatar.profileID == profile.profileID }
                ?: ProfileAvatar(
                    profile.profileID,
                    ProfileAvatar.DEFAULT_AVATAR_IMAGE,
                ))
        }
    }
}
