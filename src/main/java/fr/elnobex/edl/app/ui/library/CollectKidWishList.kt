/*
 * Streams a profile's wish list into the kid recycler view; collectLatest cancels an unfinished
 * submission once newer paging data arrives.
 */
package fr.elnobex.edl.app.ui.library

import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemote
import kotlinx.coroutines.flow.collectLatest

suspend fun LibraryFragment.collectKidWishList(profile: ProfileRemote) =
    profileViewModel.getWishList(profile.profileID).collectLatest { pagingData ->
        submitKidWishList(pagingData)
    }
