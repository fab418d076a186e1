package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import fr.elnobex.edl.data.model.basket.BasketItem
import fr.elnobex.edl.data.model.basket.BasketProductSharedType
import fr.elnobex.edl.data.repository.BasketRepository
import kotlinx.coroutines.launch

class BasketViewModel(private val repository: BasketRepository) : ViewModel() {

    private val _promoCodeCost = MutableLiveData<Float>()
    val promoCodeCost: LiveData<Float>
        get() = _promoCodeCost

    fun addItemToBasket(productMetaDataID: Int, productID: Int, quantity: Int, block: (Boolean) -> Unit) {
        // Callbacks run on the main thread and are never invoked if the ViewModel is cleared
        // before the repository returns.
        viewModelScope.launch {
            val result = repository.addItemToDatabase(productMetaDataID, productID, quantity)
            block.invoke(result)
        }
    }

    fun deleteItemFromBasket(productMetaDataID: Int, productID: Int, block: (Int) -> Unit) {
        viewModelScope.launch {
            val result = repository.deleteItemFromDatabase(productMetaDataID, productID)
            block.invoke(result)
        }
    }

    /**
     * There is no completion callback, so callers cannot wait for the clear before reading the
     * basket.
     */
    fun clearBasket() {
        viewModelScope.launch {
            repository.clearBasket()
        }
    }

    fun getAllBasketItem(block: (List<BasketItem>?) -> Unit) {
        viewModelScope.launch {
            val result = repository.getAllBasketItem()
            block.invoke(result)
        }
    }

    /**
     * The request starts only once the returned LiveData has an active observer. Each call builds
     * a new LiveData, so each call posts again.
     */
    fun postBasketItems(
        jsonObject: JsonObject,
        voucherCode: String?,
        isCheckingPromoCode: Boolean
    ): LiveData<BasketProductSharedType.BasketOrder?> =
        liveData {
            emit(repository.postBasketItems(jsonObject, voucherCode, isCheckingPromoCode))
        }

}
