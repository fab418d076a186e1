/*
 * Exposes a Stripe customer's saved card payment methods to the UI and relays setup, payment and
 * detach outcomes as events. A true authentication flag read from shared preferences initialises
 * Stripe and yields a CustomerSession, while false yields null. The list is re-fetched whenever
 * the refresh trigger or the session changes, through switchMap into a one-shot fetch. Outcomes go
 * to the EventManager as success, error or loading events, and the selected method is held
 * separately from the list.
 */
package fr.elnobex.edl.app.viewmodel

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.stripe.android.ApiResultCallback
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentIntentResult
import com.stripe.android.SetupIntentResult
import com.stripe.android.core.StripeError
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.StripeIntent
import fr.elnobex.edl.R
import fr.elnobex.edl.app.livedata.operator.zip_2
import fr.elnobex.edl.app.livedata.preference.IsAuthenticatedLiveData
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.repository.PaymentMethodRepository
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class PaymentMethodViewModel(
    application: Application,
    private val repository: PaymentMethodRepository,
    internal val eventManager: EventManager
) : AndroidViewModel(application), KoinComponent {

  // Keeps _isAuthenticated active for the lifetime of the view model.
  private val emptyObserver = Observer<Boolean> { }

  private val _isAuthenticated = IsAuthenticatedLiveData(get<SharedPreferences>())

  internal val _selectedPaymentMethod = MutableLiveData<PaymentMethod?>()
  val paymentMethod: LiveData<PaymentMethod?> = _selectedPaymentMethod

  /**
   * Each true value re-runs the Stripe configuration and session initialisation before returning
   * the shared instance, and false maps to null so no list is fetched.
   */
  private val _customerSession = _isAuthenticated.map {
    if (it) {
        PaymentConfiguration.init(application, "YOUR_STRIPE_PUBLISHABLE_KEY")
        CustomerSession.initCustomerSession(application, get())
        CustomerSession.getInstance()
    } else {
        null
    }
  }

  /**
   * Seeded with Unit so the trigger already holds a value; assigning or posting Unit again is what
   * asks for a fresh fetch.
   */
  internal val _needUpdatePaymentMethods = MutableLiveData(Unit)

  val paymentMethods: LiveData<List<PaymentMethod>?> =
      zip_2(_needUpdatePaymentMethods, _customerSession) { _, session -> session }.switchMap {
        // A null session produces a LiveData holding null, not an empty list, so observers can
        // tell "no session" from "no cards".
        if (it == null) MutableLiveData<List<PaymentMethod>?>(null) else fetchPaymentMethods(it)
      }

  init {
    _isAuthenticated.observeForever(emptyObserver)
  }

  override fun onCleared() {
    super.onCleared()
    _isAuthenticated.removeObserver(emptyObserver)
  }

  fun detachPaymentMethod(paymentMethodID: String?) {
    viewModelScope.launch {
      // The coroutine stays suspended until the listener resumes or cancels it; every
      // cancellation, including the explicit ones below, posts an ErrorEvent through
      // invokeOnCancellation, while success posts no event.
      suspendCancellableCoroutine<Unit> { continuation ->
        continuation.invokeOnCancellation {
          eventManager.postEvent(ErrorEvent())
        }
        try {
          // Uses whatever session value is current; a missing session or ID throws here and the
          // catch below turns it into a cancellation.
          val customerSession = _customerSession.value ?: throw Throwable("Customer sessions is null")
          customerSession.detachPaymentMethod(paymentMethodID ?: throw Throwable("Payment method ID is null"), object : CustomerSession.PaymentMethodRetrievalListener {
              override fun onPaymentMethodRetrieved(paymentMethod: PaymentMethod) {
                // When the returned method carries the requested ID the selection is cleared, then
                // the trigger is set so the list is fetched again.
                if (paymentMethodID == paymentMethod.id) _selectedPaymentMethod.postValue(null)
                _needUpdatePaymentMethods.value = Unit
                continuation.resume(Unit)
              }

              override fun onError(errorCode: Int, errorMessage: String, stripeError: StripeError?) {
                continuation.cancel(Throwable("Code = $errorCode\nMessage = $errorMessage"))
              }
            }
          )
        } catch (e: Throwable) {
          continuation.cancel(e)
        }
      }
    }
  }

  fun requestUpdate() {
    _needUpdatePaymentMethods.postValue(Unit)
  }

  /**
   * Emits exactly one value: params built with the repository's customer key, or null when no key
   * is available.
   */
  fun createConfirmSetupIntentParams(params: PaymentMethodCreateParams) = liveData<ConfirmSetupIntentParams?> {
    repository.getCustomerKey()?.let { emit(ConfirmSetupIntentParams.create(params, it)) } ?: emit(null)
  }

  fun onSetupResult() = object : ApiResultCallback<SetupIntentResult> {
    override fun onError(e: Exception) {
      eventManager.postEvent(ErrorEvent())
    }

    override fun onSuccess(result: SetupIntentResult) {
        // Only a Succeeded status refreshes the list and reports success; any other status is
        // reported as an error.
        if(result.intent.status == StripeIntent.Status.Succeeded) {
            requestUpdate()
            eventManager.postEvent(SuccessEvent(R.string.new_payment_method_save_success))
        } else {
            eventManager.postEvent(ErrorEvent())
        }
    }
  }

  /**
   * A LoadingEvent is posted as soon as the callback object is built, before any result arrives;
   * onSuccess receives a string resource ID for the dialog title.
   */
  fun onPaymentResult(onSuccess: (Int) -> Unit) = object : ApiResultCallback<PaymentIntentResult> {
    override fun onError(e: Exception) {
      eventManager.postEvent(ErrorEvent())
    }

    override fun onSuccess(result: PaymentIntentResult) {
      if(result.intent.status == StripeIntent.Status.Succeeded) {
        onSuccess(R.string.dialog_payment_valid_title)
      } else {
        eventManager.postEvent(ErrorEvent())
      }
    }
  }.apply { eventManager.postEvent(LoadingEvent()) }

  private fun fetchPaymentMethods(customerSession: CustomerSession): LiveData<List<PaymentMethod>?> = liveData {
    // Fetch errors resume with null instead of failing, so paymentMethods emits null and an
    // ErrorEvent is posted.
    emit(suspendCancellableCoroutine<List<PaymentMethod>?> { continuation ->
      customerSession.getPaymentMethods(PaymentMethod.Type.Card,
        object : CustomerSession.PaymentMethodsRetrievalListener {
          override fun onPaymentMethodsRetrieved(paymentMethods: List<PaymentMethod>) {
            continuation.resume(paymentMethods)
            eventManager.postEvent(SuccessEvent())
          }

          override fun onError(errorCode: Int, errorMessage: String, stripeError: StripeError?) {
            continuation.resume(null)
            eventManager.postEvent(ErrorEvent())
          }
        }
      )
    })
  }

  fun updatePaymentMethod(paymentMethod: PaymentMethod) {
    // Launching on viewModelScope runs the assignment on the main dispatcher, where the LiveData
    // value setter must be called.
    viewModelScope.launch { _selectedPaymentMethod.value = paymentMethod }
  }
}
