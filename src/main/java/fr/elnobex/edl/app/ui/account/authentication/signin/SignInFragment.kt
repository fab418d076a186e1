/*
 * Runs the sign-in screen: it reads the typed email and password and hands them, together with the
 * locally stored wish items, to the activity-scoped authentication view model. Loading, success
 * and error events arrive through the activity's event callback and drive a loading flag that
 * enables or disables the whole view tree. After a successful login it resets local digital
 * products and wish items, shows a toast, then either opens a first-name confirmation screen or
 * pops back. Popping back can also be triggered by the shared isLoginPopUp flag, and it reports to
 * a basket caller through a fragment result.
 */
package fr.elnobex.edl.app.ui.account.authentication.signin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.hideKeyboard
import fr.elnobex.edl.app.extension.setEnable
import fr.elnobex.edl.app.extension.setOnDoneClickListener
import fr.elnobex.edl.app.manager.ToastManager
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.DigitalProductViewModel
import fr.elnobex.edl.app.viewmodel.WishViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.databinding.FragmentSignInBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignInFragment : Fragment(), EventManager.EventListener {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so isLoginPopUp can be set by other
     * screens of the same activity.
     */
    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()
    val toastManager: ToastManager by inject()
    /**
     * Fragment-scoped, so its wish list state lives only as long as this fragment.
     */
    val wishViewModel: WishViewModel by viewModel()
    val digitalProductViewModel: DigitalProductViewModel by viewModel()
    /**
     * Starts false and is written with postValue, so event callbacks may set it from any thread;
     * only the observer in onViewCreated reads it.
     */
    private val _isLoading = MutableLiveData(false)

    /**
     * Inflated once per fragment instance, so every onCreateView returns the same root view.
     */
    val binding: FragmentSignInBinding by lazy {
        FragmentSignInBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onAttach(context: Context) {
        // Registering here lets loading and result events reach this fragment; when the host is
        // not a MainActivity the safe cast makes it a no-op.
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setOnClickListener { it.hideKeyboard() }

        binding.signInPasswordEditText.setOnDoneClickListener { it.hideKeyboard() }

        binding.signInLogin.setOnClickListener {
            login(view)
        }
        binding.signInRegister.setOnClickListener {
            // The "view" argument is forwarded only if present; with no such key, or no arguments
            // at all, an empty bundle is passed.
            view.findNavController().navigate(R.id.action_fragment_sign_in_to_fragment_register,
                arguments?.takeIf { args -> args.containsKey("view") }?.let { args ->
                    bundleOf("view" to args.getString("view"))
                } ?: bundleOf()
            )
        }

        binding.signInRecoverPassword.setOnClickListener {
            view.findNavController().navigate(R.id.action_fragment_sign_in_to_fragment_recover)
        }

        _isLoading.observe(viewLifecycleOwner) { isLoading ->

            /* Disable layer */
            (view as? ViewGroup)?.run {
                // Loading true disables every child of the root group, which blocks repeated taps
                // on the login button during a request.
                setEnable(!isLoading)
            }
        }

        authenticationViewModel.isLoginPopUp.observe(viewLifecycleOwner) { isLoginPopUp ->
            if (isLoginPopUp == true) {
                // getBoolean gives false for a missing key and null arguments compare unequal to
                // true, so the result is sent only when a caller set the flag.
                if (arguments?.getBoolean(ARG_REQUEST_FROM_BASKET_VIEW) == true) {
                    parentFragmentManager.setFragmentResult(
                        ARG_REQUEST_FROM_BASKET_VIEW, bundleOf(
                            ARG_REQUEST_FROM_BASKET_VIEW to true
                        )
                    )
                }
                (activity as? MainActivity)?.configurePurchase(null)
                findNavController().navigateUp()
                // LiveData replays its last value to new observers, so the flag is reset to keep a
                // recreated view from popping back again.
                authenticationViewModel.isToPopUpLogin(false)
            }
        }
    }

    override fun onLoadingEvent(): Boolean {
        _isLoading.postValue(true)

        return super.onLoadingEvent()
    }

    override fun onSuccessEvent(@StringRes message: Int): Boolean {
        _isLoading.postValue(false)

        // Success is the only event this fragment answers with true; both error overloads below
        // answer false.
        return true
    }

    override fun onErrorEvent(@StringRes message: Int, exception: Exception?): Boolean {
        _isLoading.postValue(false)

        return false
    }

    override fun onErrorEvent(message: String, exception: Exception?): Boolean {
        _isLoading.postValue(false)

        return false
    }

    /**
     * Login
     */
    private fun login(view: View) {
        view.hideKeyboard()
        resetError(view)
        // Login starts only after the wish items are loaded, because they are sent along as
        // localFavorites.
        wishViewModel.getAllWishItem { wishItems ->
            authenticationViewModel.login(
                email = binding.signInMailEditText.text?.toString(),
                password = binding.signInPasswordEditText.text?.toString(),
                localFavorites = wishItems,
                onValidInput = {
                    (activity as? MainActivity)?.setupEventTracking("Login", null)
                },
                onSuccess = { json ->
                    if (json != null) {

                        /* Reset local digital products */
                        digitalProductViewModel.clearAllDigitalProducts()
                        digitalProductViewModel.updateDigitalProductPurchased()
                        digitalProductViewModel.clearOnlinePurchases()

                        /* Clear wish items */
                        wishViewModel.clearAll()

                        // The callback can run after the fragment has detached, in which case
                        // there is no context and the toast is skipped.
                        context?.let {
                            toastManager.showToast(
                                context = it,
                                message = R.string.sign_in_success
                            )
                        }

                        if (json.get("user_needs_to_specify_first_name").asBoolean) findNavController().navigate(
                            R.id.action_fragment_sign_in_to_fragment_confirm_sign_in,
                            bundleOf(ARG_LOGIN_EMAIL to binding.signInMailEditText.text.toString())
                        ).also {
                            binding.signInMailEditText.text?.clear()
                            binding.signInPasswordEditText.text?.clear()
                        } else {
                            // Same basket notification as in the isLoginPopUp observer, so both
                            // exit paths report back the same way.
                            if (arguments?.getBoolean(ARG_REQUEST_FROM_BASKET_VIEW) == true) {
                                parentFragmentManager.setFragmentResult(
                                    ARG_REQUEST_FROM_BASKET_VIEW, bundleOf(
                                        ARG_REQUEST_FROM_BASKET_VIEW to true
                                    )
                                )
                            }
                            (activity as? MainActivity)?.configurePurchase(null)
                            findNavController().navigateUp()
                        }
                    }
                },
                onError = { error ->
                    onError(
                        view,
                        error
                    )
                }
            )
        }
    }

    /**
     * Reset error
     *
     * Reset validation errors
     */
    private fun resetError(view: View) {
        // Errors from an earlier attempt are removed before validation runs again.
        binding.signInMailTextInput.error = null
        binding.signInPasswordTextInput.error = null
    }

    /**
     * On error
     *
     * Error callback
     * Set validation errors according to error id
     */
    fun onError(view: View, @StringRes error: Int) {
        // Only these three ids map to a field; any other id leaves both inputs unchanged.
        when (error) {
            R.string.sign_in_error_empty_email -> binding.signInMailTextInput.error = view.context.getString(error)
            R.string.sign_in_error_invalid_email -> binding.signInMailTextInput.error = view.context.getString(error)
            R.string.sign_in_error_empty_password -> binding.signInPasswordTextInput.error = view.context.getString(error)
        }
    }

    companion object {
        /**
         * One key serves as the argument name, the fragment result key and the result bundle's
         * key.
         */
        const val ARG_REQUEST_FROM_BASKET_VIEW = "arg_request_from_basket_view"
        const val ARG_LOGIN_EMAIL = "arg_login_email"
    }
}
