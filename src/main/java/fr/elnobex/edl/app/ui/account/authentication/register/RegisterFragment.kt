/*
 * Runs the account registration screen. A sign-up tap clears old field errors, loads the stored
 * wish items and passes them, with the form values, to the authentication view model. The host
 * activity sends loading, success and error events back through the listener methods. Those events
 * drive a loading flag that disables the form. On success, the screen clears cached product,
 * purchase and wish state, then navigates to a screen chosen from the "view" argument.
 */
package fr.elnobex.edl.app.ui.account.authentication.register

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.hideKeyboard
import fr.elnobex.edl.app.extension.setEnable
import fr.elnobex.edl.app.manager.ToastManager
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import fr.elnobex.edl.app.viewmodel.WishViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.databinding.FragmentRegisterBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Receives loading, success and error callbacks once registered with the host activity in
 * onAttach; each callback returns false.
 */
class RegisterFragment : Fragment(R.layout.fragment_register), EventManager.EventListener {

    private val authenticationViewModel by viewModel<AuthenticationViewModel>()
    private val toastManager by inject<ToastManager>()
    /**
     * Uses postValue so the event callbacks can set it from any thread, since the observer in
     * onViewCreated gets the value on the main thread.
     */
    private val _isLoading = MutableLiveData(false)
    private val wishViewModel by viewModel<WishViewModel>()
    private val digitalProductViewModel by viewModel<DigitalProductViewModel>()

    /**
     * Inflated once per fragment instance, so every onCreateView call returns this same root view.
     */
    private val binding by lazy {
        FragmentRegisterBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Registers only when the host is a MainActivity; under any other host no events reach this
     * screen and the loading flag never changes.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setOnClickListener { it.hideKeyboard() }

        // Resets the scroll so the form opens at its top.
        binding.registerRoot.scrollTo(0, 0)

        // Show link to CGU
        binding.registerIsCguAcceptedLabel.let {
            val text = getText(R.string.register_cgu)
            val link = SpannableString(text)
            // The span runs from 0 to the full text length, so the whole label acts as one link to
            // CGU_LINK.
            link.setSpan(URLSpan(CGU_LINK), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.text = link
            // Without LinkMovementMethod the span is drawn but taps on it do nothing.
            it.movementMethod = LinkMovementMethod()
        }

        binding.registerSignUp.setOnClickListener { register(view) }
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed; true
        // disables the container and false enables it.
        _isLoading.observe(viewLifecycleOwner) {
            binding.registerContainer.setEnable(it.not())
        }
    }

    override fun onLoadingEvent(): Boolean {
        _isLoading.postValue(true)
        return false
    }

    /**
     * Clears local digital product, online purchase and wish data and resets the purchase
     * configuration before leaving, so no data from before this sign-up stays in use.
     */
    override fun onSuccessEvent(message: Int): Boolean {
        _isLoading.postValue(false)
        digitalProductViewModel.clearAllDigitalProducts()
        digitalProductViewModel.updateDigitalProductPurchased()
        digitalProductViewModel.clearOnlinePurchases()
        wishViewModel.clearAll()
        (activity as? MainActivity)?.configurePurchase(null)
        // Skipped when the fragment currently has no view, for example if the event arrives after
        // the view is destroyed.
        view?.run {
            // The inclusive popUpTo removes any existing copy of the destination and everything
            // above it before pushing a new one.
            findNavController().navigate(
                destinationId(),
                null,
                navOptions {
                    // No duplication on the back stack.
                    popUpTo(destinationId()) {inclusive = true }
                    anim {
                        enter = R.anim.fragment_enter_from_left
                        exit = R.anim.fragment_exit_to_right
                        popEnter = R.anim.fragment_enter_from_left
                        popExit = R.anim.fragment_exit_to_right
                    }
                }
            )
        }
        return false
    }

    /**
     * Maps the "view" argument to a navigation destination; for example "basket" gives
     * fragment_basket. No arguments, no "view" key or an unlisted value all fall back to
     * fragment_account.
     */
    private fun destinationId() : Int {
        return when {
            this.arguments?.containsKey("view")==true && this.arguments?.getString("view") == "discover" -> R.id.fragment_discover
            this.arguments?.containsKey("view")==true && this.arguments?.getString("view") == "basket" -> R.id.fragment_basket
            this.arguments?.containsKey("view")==true && this.arguments?.getString("view") == "library" -> R.id.fragment_library
            this.arguments?.containsKey("view")==true && this.arguments?.getString("view") == "search" -> R.id.fragment_search
            this.arguments?.containsKey("view")==true && this.arguments?.getString("view") == "suggestion" -> R.id.fragment_suggestions
            this.arguments?.containsKey("view")==true && this.arguments?.getString("view") == "product" -> R.id.fragment_product_details
            else -> R.id.fragment_account
        }
    }

    /**
     * Only ends the loading state; field errors arrive through the failure callback passed in
     * register, not through this event.
     */
    override fun onErrorEvent(message: Int, e: Exception?): Boolean {
        _isLoading.postValue(false)
        return false
    }

    /**
     * Runs asynchronously: registration starts only after the wish items are delivered, which
     * become the seventh argument. A null editable gives a null field value. The success lambda
     * logs a "Registration" tracking event, and the last lambda gets an error string resource id.
     */
    private fun register(mainView: View) {
        resetError(mainView)
        mainView.hideKeyboard()
        wishViewModel.getAllWishItem {
            authenticationViewModel.registerNewAccount(
                firstName = binding.registerFirstNameEditText.text?.toString(),
                lastName = binding.registerLastNameEditText.text?.toString(),
                mail = binding.registerMailEditText.text?.toString(),
                password = binding.registerPasswordEditText.text?.toString(),
                confirmPassword = binding.registerConfirmPasswordEditText.text?.toString(),
                isCguAccepted = binding.registerIsCguAccepted.isChecked,
                it,
                binding.registerIsNewsLetterAccepted.isChecked,
                {
                    // Registration ok, track the event through the activity.
                    (activity as? MainActivity)?.setupEventTracking("Registration", null)
                }
            ) {
                onError(mainView, it)
            }
        }
    }

    /**
     * Clears the errors of all five text inputs so that only errors from the current attempt are
     * shown; toasts are not affected.
     */
    private fun resetError(mainView: View) {
        binding.registerFirstNameTextInput.error = null
        binding.registerLastNameTextInput.error = null
        binding.registerMailTextInput.error = null
        binding.registerPasswordTextInput.error = null
        binding.registerConfirmPasswordTextInput.error = null
    }

    /**
     * Chooses the target by resource id, for example register_error_empty_mail goes to the mail
     * input. A bad-password id also marks the password input. A CGU or password-contains-name id
     * shows a toast, and any other id shows nothing.
     */
    private fun onError(view: View, errorMessageResourceId: Int) {
        val message = getString(errorMessageResourceId)

        when (errorMessageResourceId) {
            R.string.register_error_empty_first_name -> binding.registerFirstNameTextInput.error =
                message
            R.string.register_error_empty_last_name -> binding.registerLastNameTextInput.error =
                message
            R.string.register_error_empty_mail -> binding.registerMailTextInput.error = message
            R.string.sign_in_error_bad_password,
            R.string.register_error_empty_password -> binding.registerPasswordTextInput.error =
                message
            R.string.register_error_bad_format_mail -> binding.registerMailTextInput.error = message
            R.string.register_error_different_passwords,
            R.string.register_error_empty_confirm_password -> binding.registerConfirmPasswordTextInput.error =
                message
            R.string.register_error_cgu_not_accepted -> {
                toastManager.showToast(view.context, message)
            }
            R.string.register_error_password_contains_name -> {
                toastManager.showToast(view.context, message)
            }
        }
    }

    companion object {

        /**
         * Target of the URLSpan set on the CGU acceptance label.
         */
        const val CGU_LINK = "https://www.publisher.example/mentions-legales-app"
    }
}
