/*
 * Exposes the signed-in user to the UI and sends user and installation-id changes to the
 * repositories on viewModelScope. Reads go through a trigger LiveData: each Unit posted to it
 * makes currentUser call repository.getUser() again. Successful updates and forceToFetchUser post
 * to that trigger, so observers of currentUser receive the new user. Validation reports each
 * problem as a string resource id through an onError callback.
 */
package fr.elnobex.edl.app.viewmodel

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.user.UserSharedType
import fr.elnobex.edl.data.repository.ConfigurationRepository
import fr.elnobex.edl.data.repository.UserRepository
import kotlinx.coroutines.launch

class UserViewModel(
    private val repository: UserRepository,
    private val configurationRepository: ConfigurationRepository
) : ViewModel() {

    /**
     * Starts out holding Unit, so the first observer of currentUser triggers a load without any
     * explicit request.
     */
    private val _needUserUpdate = MutableLiveData(Unit)

    // Reloads the user every time an update is requested
    val currentUser: LiveData<UserSharedType.UserRemote?> = _needUserUpdate.switchMap {
        liveData {
            emit(repository.getUser())
        }
    }

    /**
     * Each call builds a separate LiveData that loads once when observed; later posts to the
     * trigger do not refresh it.
     */
    fun fetchCurrentUser() : LiveData<UserSharedType.UserRemote?> = liveData {
        emit(repository.getUser())
    }

    fun isValidUserName(firstName: String?, onSuccess: () -> Unit, onError: (Int) -> Unit) {
        if (!firstName.isNullOrBlank())
            onSuccess()
        else
            onError(R.string.confirm_sign_in_error_empty_first_name)
    }

    fun updateUserName(firstName: String?, lastName: String?, email: String?) {
        viewModelScope.launch {
            // An empty last name is sent as null, and firstName must not be null at this point.
            repository.updateUser(firstName!!, if (lastName.isNullOrEmpty()) null else lastName, email)
        }.invokeOnCompletion {
            // The throwable is null only when the coroutine completed normally, so a failed or
            // cancelled update leaves currentUser unrefreshed.
            if (it == null)
                _needUserUpdate.postValue(Unit)
        }
    }

    fun updateUserInfo(
        firstName: String?,
        lastName: String?,
        mail: String?,
        onError: (Int) -> Unit
    ) {

        // All checks run even after one fails, so onError can fire several times; a blank first
        // name plus a malformed mail gives two calls.
        var valid = true
        if (firstName.isNullOrBlank()) {
            onError(R.string.personal_information_error_first_name_empty)
            valid = false
        }

        if (lastName.isNullOrBlank()) {
            onError(R.string.personal_information_error_last_name_empty)
            valid = false
        }

        if (mail.isNullOrBlank()) {
            onError(R.string.personal_information_error_mail_empty)
            valid = false
        } else {
            // The pattern check only runs on a non-blank mail, so an empty mail reports just the
            // empty-mail error.
            if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                onError(R.string.personal_information_error_bad_mail)
                valid = false
            }
        }
        if (valid) {
            viewModelScope.launch {
                // These non-null assertions are reached only after all three fields passed the
                // non-blank checks above.
                repository.updateUser(firstName!!, lastName!!, mail!!)
            }.invokeOnCompletion {
                if (it == null)
                    _needUserUpdate.postValue(Unit)
            }
        }
    }

    /**
     * postValue works from any thread.
     */
    fun forceToFetchUser()=_needUserUpdate.postValue(Unit)

    fun deleteAccount() {
        viewModelScope.launch {
            repository.deleteAccount()
        }
    }

    fun createNewInstallationId() {
        viewModelScope.launch {
            configurationRepository.setUpInstallationId()
        }
    }

    fun clearInstallationId() {
        viewModelScope.launch {
            configurationRepository.clearInstallationId()
        }
    }
}
