/*
 * Waits 300 ms, then selects the profile at the tab's position.
 */
package fr.elnobex.edl.app.ui.library

import com.google.android.material.tabs.TabLayout
import fr.elnobex.edl.data.model.avatar.Avatar.ProfileAvatar
import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemote
import kotlinx.coroutines.delay

suspend fun LibraryFragment.onProfileTabSelectedDelayed(
    profileAndAvatar: List<Pair<ProfileRemote, ProfileAvatar>>,
    tab: TabLayout.Tab?,
) {
    delay(300L)
    // A null tab falls back to index 0, so the list must hold at least one pair.
    onProfileTabSelected(profileAndAvatar[tab?.position ?: 0].first.profileID)
}
