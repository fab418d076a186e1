/*
 * Builds a Stripe card payment method from four inputs (card number, expiry, CVC and full name)
 * and saves it through a setup intent. The fields' text changes feed one combining lambda, which
 * produces creation params only when every field passes its check and null otherwise. That result
 * toggles the save button between a dimmed disabled state and an active one. A click asks the
 * shared view model for confirm params and hands them to Stripe, whose result comes back in
 * onActivityResult and is passed to the view model; a matching success event then pops this
 * screen.
 */
package fr.elnobex.edl.app.ui.account.payment.new_

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.stripe.android.Stripe
import com.stripe.android.model.CardBrand
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.view.StripeEditText
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.extension.hideKeyboard
import fr.elnobex.edl.app.livedata.operator.onNext
import fr.elnobex.edl.app.livedata.operator.zip_4
import fr.elnobex.edl.app.livedata.widget.asInputLiveData
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.viewmodel.PaymentMethodViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.databinding.FragmentNewPaymentMethodBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NewPaymentMethodFragment : Fragment(), EventManager.EventListener {

    private val paymentMethodViewModel: PaymentMethodViewModel by sharedViewModel()
    private val stripe: Stripe by inject()

    /**
     * Inflated once per fragment instance, so onCreateView returns the same root view each time it
     * is called.
     */
    private val binding by lazy { FragmentNewPaymentMethodBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    /**
     * Registering only when hosted by MainActivity is what lets onSuccessEvent receive events;
     * under another host nothing is delivered.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setOnClickListener {
            it.hideKeyboard()
        }

        // The generic unknown-brand icon is shown before any number is typed, with the same tint
        // handling as the brand updates below.
        binding.newPaymentMethodCardNumberTextLayout.startIconDrawable = view.context.getCompatDrawable(CardBrand.Unknown.icon)?.also { it.setTintMode(PorterDuff.Mode.DST) }

        // Starts in the disabled look, matching the null branch of the observer, so the button
        // cannot be pressed before the first valid combination.
        binding.newPaymentMethodSaveButton.run {
            isEnabled = false
            isActivated = false
            alpha = .37f
        }

        // Both builders are created once and reused by every pass of the lambda, each pass
        // overwriting the same fields before building.
        val builder = PaymentMethodCreateParams.Card.Builder()
        val billingDetailsBuilder = PaymentMethod.BillingDetails.Builder()

        zip_4(
          asLiveData(binding.newPaymentMethodCardNumberEditText).onNext { field ->
              field?.cardBrand?.apply {
                  binding.newPaymentMethodCardNumberTextLayout.startIconDrawable = view.context.getCompatDrawable(this.icon)?.also {
                      // Keep the brand icon's own colours.
                      it.setTintMode(PorterDuff.Mode.DST)
                  }
              }
          },
          asLiveData(binding.newPaymentMethodExpiryEditText),
          asLiveData(binding.newPaymentMethodCvcEditText),
          binding.newPaymentMethodFullNameEditText.asInputLiveData()
        ) { cardNumber, expiry, cvc, fullName ->
            if (cardNumber.isCardNumberValid) {
                builder.setNumber(cardNumber.text.toString())
            } else {
                return@zip_4 null
            }

            if (expiry.isDateValid) {
                // isDateValid alone is not enough: a null validatedDate still yields null params.
                val (month, year) = expiry.validatedDate ?: return@zip_4 null

                builder.setExpiryMonth(month)
                builder.setExpiryYear(year)
            } else {
                return@zip_4 null
            }

            // A null or empty CVC ends the pass with null; any non-empty text is accepted here.
            cvc.text?.toString()?.takeIf { it.isNotEmpty() }?.let {
                builder.setCvc(it)
            } ?: return@zip_4 null

            if (!fullName.isNullOrEmpty()) {
                billingDetailsBuilder.setName(fullName)
            } else {
                return@zip_4 null
            }

            PaymentMethodCreateParams.create(builder.build(), billingDetailsBuilder.build())
        }.observe(viewLifecycleOwner) { params ->
            if (params != null) {
                binding.newPaymentMethodSaveButton.run {
                    alpha = 1f
                    isActivated = true
                    isEnabled = true
                    // Each valid emission replaces the listener, so a click always submits the
                    // most recent params.
                    setOnClickListener {
                        onSaveButtonClick(it, params)
                    }
                }
            } else {
                binding.newPaymentMethodSaveButton.run {
                    isEnabled = false
                    isActivated = false
                    alpha = .37f
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handle the result of stripe.confirmSetupIntent
        stripe.onSetupResult(requestCode, data, paymentMethodViewModel.onSetupResult())
    }

    private fun onSaveButtonClick(view: View, params: PaymentMethodCreateParams) {
        view.hideKeyboard()

        // Every click starts a new observation; Stripe is only called once the view model supplies
        // non-null confirm params.
        paymentMethodViewModel
                .createConfirmSetupIntentParams(params)
                .observe(viewLifecycleOwner) {
                    if (it != null) {
                        stripe.confirmSetupIntent(this, it)
                    }
                }
    }

    /**
     * Only the save-success message triggers navigation, and the parent's return value is passed
     * through unchanged.
     */
    override fun onSuccessEvent(message: Int): Boolean {
        if (message == R.string.new_payment_method_save_success) {
            findNavController().navigateUp()
        }
        return super.onSuccessEvent(message)
    }

    /**
     * Wraps an edit text so that after each text change it re-emits the same view instance;
     * downstream code then reads that view's current validity and content rather than the raw
     * text.
     */
    private fun <T : StripeEditText> asLiveData(editText: T): LiveData<T> =
        MutableLiveData(editText).also { target ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    target.value = editText
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
        }
}
