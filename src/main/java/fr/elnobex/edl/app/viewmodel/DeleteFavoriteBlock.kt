/*
 * Suspend block that removes a wish from a profile's favorites through the repository and hands
 * the returned list, which may be null, to the callback.
 */
package fr.elnobex.edl.app.viewmodel

import fr.elnobex.edl.data.model.wish.WishSharedType
import kotlinx.coroutines.CoroutineScope

internal class DeleteFavoriteBlock(
    private val block: (List<WishSharedType.Wish.ProductMetadataWish>?) -> Unit,
    private val viewModel: ProfileViewModel,
    private val profileID: Int,
    private val wishID: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope parameter is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        block(viewModel.repository.deleteFavorite(profileID, wishID))
    }
}
