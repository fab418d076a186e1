/*
 * Passes wish-list actions to the repository, each in a coroutine tied to the ViewModel's
 * lifetime, so callers return at once and pending work stops when it is cleared.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fr.elnobex.edl.data.model.wish.WishItem
import fr.elnobex.edl.data.repository.WishRepository
import kotlinx.coroutines.launch

class WishViewModel(private val repository: WishRepository) : ViewModel() {


    fun addItemToWish(productMetaDataID: Int, productID: Int) {
        viewModelScope.launch {
            repository.addItemToDatabase(productMetaDataID, productID)
        }
    }

    /**
     * The callback runs inside the coroutine once the lookup completes, and it can receive null.
     */
    fun getWishItem(productMetaDataID: Int, productID: Int, block: (WishItem?) -> Unit) {
        viewModelScope.launch {
            block(repository.getWishItemFromDatabase(productMetaDataID, productID))
        }
    }

    fun deleteItemFromWish(wishID: Int) {
        viewModelScope.launch {
            repository.deleteItemFromDatabase(wishID)
        }
    }

    /**
     * The list arrives only through the callback, which never runs if the scope is cancelled
     * first.
     */
    fun getAllWishItem(block: (List<WishItem>) -> Unit) {
        viewModelScope.launch {
            block(repository.getAllWishItem())
        }
    }

    fun clearAll() {
        viewModelScope.launch {
            repository.clearDatabase()
        }
    }
}
