/*
 * Suspend block that asks the repository for a profile's favorite entry for one product metadata
 * ID and passes the result to the callback, null included.
 */
package fr.elnobex.edl.app.viewmodel

import fr.elnobex.edl.data.model.wish.WishSharedType
import kotlinx.coroutines.CoroutineScope

internal class FetchFavoriteStatusBlock(
    private val block: (WishSharedType.Wish.ProductMetadataWish?) -> Unit,
    private val viewModel: ProfileViewModel,
    private val profileID: Int,
    private val productMetaID: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block(viewModel.repository.fetchFavoriteStatus(profileID, productMetaID))
    }
}
