/*
 * Holds order-related screen state and forwards order, cart and in-app purchase requests to
 * OrderRepository. Most request methods return a coroutine-backed LiveData that calls the
 * repository when observed and emits the result. The order list merges an initial fetch of all
 * orders with a private list. The current order and promo code change only through the update
 * methods, and clearData resets just the promo code.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonObject

import fr.elnobex.edl.data.model.order.OrderSharedType
import fr.elnobex.edl.data.repository.OrderRepository

import kotlinx.coroutines.launch

import okhttp3.HttpUrl

class OrderViewModel(
    private val repository: OrderRepository
) : ViewModel() {
    //Instance de l'order courante
    private val _order = MutableLiveData<OrderSharedType.OrderFullRemote>()
    val order: LiveData<OrderSharedType.OrderFullRemote> = _order

    //Instance de l'order List courante
    private val _updatedOrderList = MutableLiveData<List<OrderSharedType.OrderLightRemote>?>()
    /**
     * The mediator keeps whichever source emitted last, so the initial fetch can replace a list
     * emitted earlier.
     */
    val orderList: LiveData<List<OrderSharedType.OrderLightRemote>?> =
        MediatorLiveData<List<OrderSharedType.OrderLightRemote>?>().apply {
            addSource(_updatedOrderList) { orderList ->
                value = (orderList)
            }
            addSource(liveData { emit(repository.getAllOrders()) }) { order ->
                value = order
            }
        }

    /**
     * This is a property, so the fetch runs once when first observed and the value is kept for the
     * ViewModel's lifetime.
     */
    val orderWithProductInitial = liveData {
        emit(repository.getAllOrdersWithProducts())
    }

    /**
     * Each call builds a new LiveData, so every call makes a new request.
     */
    fun getOrderWithUrl(url: HttpUrl) = liveData {
        emit(repository.getOrderWithUrl(url))
    }

    fun getOrderByID(orderID: Int) = liveData {
        emit(repository.getOrderById(orderID))
    }

    fun postOrder(requestBody: JsonObject) = liveData {
        emit(repository.postOrder(requestBody))
    }
    fun postCartWithDeliveryFees(requestBody: JsonObject) = liveData {
        emit(repository.postCartWithDeliveryFees(requestBody))
    }

    fun getRegisterIAP(productId: Int) = liveData {
        emit(repository.getRegisterIAP(productId))
    }

    /**
     * viewModelScope runs onSuccess on the main thread and cancels it if the ViewModel is cleared
     * first.
     */
    fun getIAPDownloadUrl(productId: Int, onSuccess: (String?) -> Unit) {
        viewModelScope.launch {
             onSuccess(repository.getIAPDownloadUrl(productId))
        }
    }

    //La quantité totale de livres numériques dans le panier
    private val _digitalBookTotal = MutableLiveData(0)
    val digitalBookTotal: LiveData<Int> = _digitalBookTotal

    //Le code Promo saisis par l'utilisateur
    private val _promoCode = MutableLiveData<String?>(null)
    val promoCode: LiveData<String?> = _promoCode

    /**
     * setValue must be called from the main thread.
     */
    fun updateOrder(order: OrderSharedType.OrderFullRemote) {
        _order.value = order
    }

    fun updatePromoCode(promoCode: String?) {
        _promoCode.value = promoCode
    }

    /**
     * postValue works from any thread, but a read made right after it may still return the old
     * code.
     */
    fun clearData() {
        _promoCode.postValue(null)
    }
}
