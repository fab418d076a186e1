/*
 * Lets a user request account recovery by email. The send button clears the field error and passes
 * the typed text to the view model's recover, whose callback shows a string resource error on the
 * input. The fragment registers with MainActivity as an event listener on attach. A loading event
 * disables the whole view through _isLoading. A success or error event enables it again, and a
 * success also goes to the account screen and calls setDiscover.
 */
package fr.elnobex.edl.app.ui.account.authentication.recover

import android.content.Context
import android.os.Bundle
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
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.databinding.FragmentRecoverBinding

import org.koin.androidx.viewmodel.ext.android.viewModel

class RecoverFragment : Fragment(R.layout.fragment_recover), EventManager.EventListener {
    private val authenticationViewModel: AuthenticationViewModel by viewModel()

    private val _isLoading = MutableLiveData(false)

    /**
     * Inflated once from the fragment's own inflater and returned as the root in onCreateView,
     * without attaching it to the container.
     */
    private val binding by lazy { FragmentRecoverBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the background hides the keyboard.
        view.setOnClickListener { it.hideKeyboard() }
        binding.recoverSend.setOnClickListener { recover(view) }

        // Observed with the view lifecycle, so updates stop once the view is destroyed.
        _isLoading.observe(viewLifecycleOwner) {
            (view as? ViewGroup)?.setEnable(!it)
        }
    }

    override fun onLoadingEvent(): Boolean {
        // postValue lets event callbacks update the state from any thread.
        _isLoading.postValue(true)
        return false
    }

    override fun onSuccessEvent(message: Int): Boolean {
        _isLoading.postValue(false)
        findNavController().navigate(R.id.fragment_account, null, navOptions {
            // Inclusive pops the existing account destination, so the new one replaces it instead
            // of stacking on top.
            popUpTo(R.id.fragment_account) { inclusive =  true }
        })
        (activity as? MainActivity)?.setDiscover()
        return super.onSuccessEvent(message)
    }

    override fun onErrorEvent(message: Int, exception: Exception?): Boolean {
        _isLoading.postValue(false)
        return super.onErrorEvent(message, exception)
    }

    private fun recover(view: View) {
        resetError(view)
        // The callback receives a string resource id; the text is null only when the edit text
        // holds no Editable.
        authenticationViewModel.recover(binding.recoverMailEditText.text?.toString()) { onError(view, it) }
    }

    private fun resetError(view: View) {
        binding.recoverMailTextInput.error = null
    }

    private fun onError(view: View, error: Int) {
        // The error is a string resource id, resolved here with getString.
        binding.recoverMailTextInput.error = getString(error)
    }
}
