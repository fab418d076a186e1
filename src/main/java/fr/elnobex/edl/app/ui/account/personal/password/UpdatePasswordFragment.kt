/*
 * Screen for changing the signed-in user's password. A tap on the button sends the current user's
 * first and last name and the three password fields to the authentication view model, along with a
 * callback that shows validation errors. The fragment registers with the host activity as an event
 * listener. Loading events disable the whole view; success and error events enable it again, and
 * success also navigates back.
 */
package fr.elnobex.edl.app.ui.account.personal.password

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.hideKeyboard
import fr.elnobex.edl.app.extension.setEnable
import fr.elnobex.edl.app.manager.ToastManager
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.UserViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.databinding.FragmentUpdatePasswordBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class UpdatePasswordFragment : Fragment(R.layout.fragment_update_password),
    EventManager.EventListener {

    /**
     * Inflated once on first use and returned by every onCreateView call, so the layout id passed
     * to the Fragment constructor is not what gets shown.
     */
    private val binding: FragmentUpdatePasswordBinding by lazy {
        FragmentUpdatePasswordBinding.inflate(layoutInflater)
    }

    /**
     * Both view models are scoped to the activity, so currentUser is the same instance other
     * screens of that activity hold.
     */
    private val userViewModel: UserViewModel by sharedViewModel()
    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()
    private val toastManager: ToastManager by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setOnClickListener { it.hideKeyboard() }

        binding.updatePasswordButton.setOnClickListener {
            // Clears errors left by the previous attempt so that only the errors from this attempt
            // are shown.
            cleanError()

            // The names may be null when no user is loaded, and the text values may be null when
            // an input has no EditText; all are passed on unchanged.
            authenticationViewModel.updatePassword(
                userViewModel.currentUser.value?.firstName,
                userViewModel.currentUser.value?.lastName,
                binding.updatePasswordCurrentTextInput.editText?.text?.toString(),
                binding.updatePasswordNewTextInput.editText?.text?.toString(),
                binding.updatePasswordConfirmTextInput.editText?.text?.toString(),
                ::onError
            )
        }
    }

    override fun onLoadingEvent(): Boolean {
        (view as? ViewGroup)?.setEnable(false)
        return super.onLoadingEvent()
    }

    override fun onSuccessEvent(message: Int): Boolean {
        (view as? ViewGroup)?.setEnable(true)

        // Navigates back only while the view exists, because the event can arrive after the view
        // is gone.
        if (view != null) {
            findNavController().navigateUp()
        }

        return super.onSuccessEvent(message)
    }


    override fun onErrorEvent(message: Int, exception: Exception?): Boolean {
        (view as? ViewGroup)?.setEnable(true)
        return super.onErrorEvent(message, exception)
    }

    /**
     * Errors for an empty field are set on that field's input, the name and mismatch errors are
     * shown as toasts, and a bad password is marked on the new-password field; any other id is
     * ignored.
     */
    private fun onError(error: Int) {
        when (error) {
            R.string.update_password_error_current_password_empty -> binding.updatePasswordCurrentTextInput.error =
                getString(error)
            R.string.update_password_error_new_password_empty -> binding.updatePasswordNewTextInput.error =
                getString(error)
            R.string.update_password_error_confirm_new_password_empty -> binding.updatePasswordConfirmTextInput.error =
                getString(error)

            // Skips the toast when the fragment has no context.
            R.string.register_error_password_contains_name -> context?.let {
                toastManager.showToast(
                    it,
                    error
                )
            }
            R.string.update_password_error_different_password -> context?.let {
                toastManager.showToast(
                    it,
                    error
                )
            }
            R.string.sign_in_error_bad_password -> binding.updatePasswordNewTextInput.error =
                getString(error)
        }
    }

    private fun cleanError() {
        binding.root.hideKeyboard()
        binding.updatePasswordCurrentTextInput.error = null
        binding.updatePasswordNewTextInput.error = null
        binding.updatePasswordConfirmTextInput.error = null
    }
}
