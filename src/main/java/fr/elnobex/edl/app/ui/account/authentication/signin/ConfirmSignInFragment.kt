/*
 * Collects a first and last name on a confirmation screen and submits them through the user view
 * model once the first name passes its check. Submitting clears old field errors and runs the
 * check. On success it saves the token from the shared authentication view model, then requests
 * the name update with the login email argument. Loading, success and error events arrive through
 * the listener registered with MainActivity on attach, and they toggle a loading flag that
 * disables the view while true. A user-updated success shows a toast, navigates up and asks the
 * authentication view model to pop the login.
 */
package fr.elnobex.edl.app.ui.account.authentication.signin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.hideKeyboard
import fr.elnobex.edl.app.extension.setEnable
import fr.elnobex.edl.app.extension.setOnDoneClickListener
import fr.elnobex.edl.app.manager.ToastManager
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.UserViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.databinding.FragmentConfirmSignInBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConfirmSignInFragment : Fragment(), EventManager.EventListener {
    //region Parameters
    private val authenticationViewModel by sharedViewModel<AuthenticationViewModel>()
    val userViewModel by viewModel<UserViewModel>()
    private val toastManager by inject<ToastManager>()

    /**
     * Set from the event callbacks and observed with the view lifecycle owner, so the enabled
     * state always applies to the current view.
     */
    private val _isLoading = MutableLiveData(false)
    /**
     * Inflated lazily once per fragment instance, so onCreateView returns the same root each time
     * it is called.
     */
    private val binding by lazy { FragmentConfirmSignInBinding.inflate(layoutInflater) }
    //endregion

    //region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Registering here lets events arrive before the view exists; the safe cast skips registration
     * when the host is not MainActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener { it.hideKeyboard() }

        with(binding) {
            // Edit text
            confirmSignInLastNameEditText.setOnDoneClickListener { it.hideKeyboard() }

            // Button
            confirmSignInSubmit.setOnClickListener { updateUser(view) }
        }

        // Disabling the root ViewGroup blocks the fields and submit button while a request runs; a
        // root that is not a ViewGroup is left as is.
        _isLoading.observe(viewLifecycleOwner) { isLoading ->
            (view as? ViewGroup)?.setEnable(enable = !isLoading)
        }
    }
    //endregion

    //region Methods
    private fun updateUser(view: View) {
        view.hideKeyboard()
        resetError(view)
        // Only the first name is validated; the last name is sent as typed, even when empty.
        userViewModel.isValidUserName(
            firstName = "${binding.confirmSignInFirstNameEditText.text}",
            onSuccess = {
                authenticationViewModel.saveToken()
                userViewModel.updateUserName(
                    firstName = "${binding.confirmSignInFirstNameEditText.text}",
                    lastName = "${binding.confirmSignInLastNameEditText.text}",
                    arguments?.getString("arg_login_email")
                )
            },
            onError = { onError(view, it) }
        )
    }

    private fun resetError(view: View) {
        binding.confirmSignInFirstNameTextInput.error = null
        binding.confirmSignInLastNameTextInput.error = null
    }

    /**
     * Only the empty-first-name code is shown, under the first-name field; any other code is
     * ignored.
     */
    private fun onError(view: View, error: Int) {
        when (error) {
            R.string.confirm_sign_in_error_empty_first_name ->
                binding.confirmSignInFirstNameTextInput.error = view.context.getString(error)
        }
    }
    //endregion

    //region Event Management
    override fun onLoadingEvent(): Boolean {
        // postValue lets this callback be called from any thread.
        _isLoading.postValue(true)
        return super.onLoadingEvent()
    }

    override fun onSuccessEvent(message: Int): Boolean {
        _isLoading.postValue(false)
        when (message) {
            R.string.personal_information_user_updated -> {
                context?.let { toastManager.showToast(it, message) }
                findNavController().navigateUp()
                authenticationViewModel.isToPopUpLogin(true)
            }
        }
        // Returns true for every success message, including ones not handled above.
        return true
    }

    override fun onErrorEvent(message: Int, exception: Exception?): Boolean {
        _isLoading.postValue(false)
        return false
    }
    //endregion
}
