/*
 * Validates sign-in, registration, password recovery and password-change input, then hands valid
 * values to AuthenticationRepository inside coroutines launched in viewModelScope. Each form
 * method reports problems through an onError callback that receives a string resource id, and it
 * launches the repository call only when no check failed. The token returned by login is kept in
 * userToken until saveToken persists it. Authentication state and the login pop-up flag are
 * exposed as LiveData for the UI to observe.
 */
package fr.elnobex.edl.app.viewmodel

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.wish.WishItem
import fr.elnobex.edl.data.repository.AuthenticationRepository
import kotlinx.coroutines.launch

class AuthenticationViewModel(private val repository: AuthenticationRepository) : ViewModel() {

    /**
     * distinctUntilChanged makes observers fire only when the repository's value actually changes,
     * so repeated true emissions do not retrigger UI reactions.
     */
    val isAuthenticated: LiveData<Boolean> = Transformations.distinctUntilChanged(repository.isAuthenticated())
    val isSubscribed get() = repository.isSubscribedUser()
    private val _isLoginPopUp = MutableLiveData<Boolean>()
    val isLoginPopUp: LiveData<Boolean> = _isLoginPopUp
    /**
     * Stays null until a login coroutine finishes, and saveToken reads it from here.
     */
    var userToken: JsonObject? = null

    fun isToPopUpLogin(isPopUp: Boolean) {
        _isLoginPopUp.value = isPopUp
    }

    fun login(
        email: String?,
        password: String?,
        localFavorites: List<WishItem>,
        onValidInput: () -> Unit,
        onSuccess: (JsonObject?) -> Unit,
        onError: (Int) -> Unit
    ) {
        // Every failing check calls onError and none returns early, so a blank email plus a blank
        // password produces two callbacks.
        var hasError = false

        if (email.isNullOrBlank()) {
            onError(R.string.sign_in_error_empty_email)
            hasError = true
        } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches().not()) {
            onError(R.string.sign_in_error_invalid_email)
            hasError = true
        }

        if (password.isNullOrBlank()) {
            onError(R.string.sign_in_error_empty_password)
            hasError = true
        }

        if (!hasError) {
            onValidInput()
            viewModelScope.launch {
                // The non-null assertions rely on the checks above: reaching this point means
                // neither value was null or blank.
                userToken = repository.login(email!!, password!!, localFavorites)
                // Runs after the suspending login returns and passes on whatever the repository
                // produced, which may be null.
                onSuccess(userToken)
            }
        }
    }

    fun registerNewAccount(
        firstName: String?,
        lastName: String?,
        mail: String?,
        password: String?,
        confirmPassword: String?,
        isCguAccepted: Boolean,
        localFavorites: List<WishItem>,
        newsletterAccepted: Boolean,
        onValidInput: () -> Unit,
        onError: (Int) -> Unit
    ) {
        var hasError = false
        if (firstName.isNullOrBlank()) {
            onError(R.string.register_error_empty_first_name)
            hasError = true
        }
        if (lastName.isNullOrBlank()) {
            onError(R.string.register_error_empty_last_name)
            hasError = true
        }
        if (mail.isNullOrBlank()) {
            onError(R.string.register_error_empty_mail)
            hasError = true
        } else if (Patterns.EMAIL_ADDRESS.matcher(mail).matches().not()) {
            onError(R.string.register_error_bad_format_mail)
            hasError = true
        }
        if (password.isNullOrBlank()) {
            onError(R.string.register_error_empty_password)
            hasError = true
        }
        if (confirmPassword.isNullOrBlank()) {
            onError(R.string.register_error_empty_confirm_password)
            hasError = true
        } else if (password != confirmPassword) {
            onError(R.string.register_error_different_passwords)
            hasError = true
        }
        // This runs for any non-null password, including an empty one, so an empty password can
        // trigger this error on top of the empty-password error.
        if (password != null && AuthenticationRepository.PASSWORD_REGEX.matches(password).not()) {
            onError(R.string.sign_in_error_bad_password)
            hasError = true
        }
        // contains is case-sensitive: first name "Marie" with password "Marie2024!" trips this
        // check, but "marie2024!" does not.
        if ((firstName != null && lastName != null && password != null) &&
            (password.contains(firstName) || password.contains(lastName))) {
            onError(R.string.register_error_password_contains_name)
            hasError = true
        }
        if (!isCguAccepted) {
            onError(R.string.register_error_cgu_not_accepted)
            hasError = true
        }
        if (!hasError) {
            // onValidInput fires before the request starts, and no success callback follows the
            // registration call.
            onValidInput()
            viewModelScope.launch {
                repository.registerNewAccount(
                    firstName!!,
                    lastName!!,
                    mail!!,
                    password!!,
                    confirmPassword!!,
                    localFavorites,
                    newsletterAccepted
                )
            }
        }
    }

    fun recover(mail: String?, onError: (Int) -> Unit) {
        // Only a non-blank, well-formed address reaches the repository; the two branches below
        // pick which single error to report otherwise.
        if (mail.isNullOrBlank().not() && Patterns.EMAIL_ADDRESS.matcher(mail!!).matches()) {
            viewModelScope.launch { repository.recover(mail) }
        } else if (mail.isNullOrBlank()) {
            onError(R.string.register_error_empty_mail)
        } else if (Patterns.EMAIL_ADDRESS.matcher(mail).matches().not()) {
            onError(R.string.register_error_bad_format_mail)
        }
    }

    /**
     * Returns null and saves nothing if login has not yet stored a token.
     */
    fun saveToken() = userToken?.let { repository.saveTokenInPreference(it) }

    fun logout() {
        // Launched in viewModelScope, so the call is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            repository.logout()
        }
    }

    fun updatePassword(
        firstName: String?,
        lastName: String?,
        currentPassword: String?,
        newPassword: String?,
        confirmNewPassword: String?,
        onError: (Int) -> Unit
    ) {
        var hasError = false
        if (currentPassword.isNullOrBlank()) {
            onError(R.string.update_password_error_current_password_empty)
            hasError = true
        }

        if (newPassword.isNullOrBlank()) {
            onError(R.string.update_password_error_new_password_empty)
            hasError = true
        }

        if ((firstName != null && lastName != null && newPassword != null) &&
            (newPassword.contains(firstName) || newPassword.contains(lastName))) {
            onError(R.string.register_error_password_contains_name)
            hasError = true
        }

        if (newPassword != null && AuthenticationRepository.PASSWORD_REGEX.matches(newPassword).not()) {
            onError(R.string.sign_in_error_bad_password)
            hasError = true
        }

        if (confirmNewPassword.isNullOrBlank()) {
            onError(R.string.update_password_error_confirm_new_password_empty)
            hasError = true
        }

        // Two nulls compare equal here, so missing values raise only the empty-field errors above.
        if (confirmNewPassword != newPassword) {
            onError(R.string.update_password_error_different_password)
            hasError = true
        }

        // Unlike login and registration, this path has no onValidInput or success callback, so
        // callers learn only of failed checks.
        if (hasError.not()) {
            viewModelScope.launch {
                repository.updatePassword(currentPassword!!, newPassword!!)
            }
        }
    }
}
