/*
 * Suspend block that adds a favorite of the given type and ID to a profile through the repository,
 * then passes the returned wish list, possibly null, to the callback.
 */
package fr.elnobex.edl.app.viewmodel

import fr.elnobex.edl.data.model.wish.WishSharedType
import kotlinx.coroutines.CoroutineScope

internal class AddFavoriteBlock(
    private val block: (List<WishSharedType.Wish.ProductMetadataWish>?) -> Unit,
    private val viewModel: ProfileViewModel,
    private val profileID: Int,
    private val type: String,
    private val id: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        block(viewModel.repository.addFavorite(profileID, type, id))
    }
}
