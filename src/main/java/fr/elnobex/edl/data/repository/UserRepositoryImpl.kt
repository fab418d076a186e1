/*
 * Carries out account operations by calling the user API on the IO dispatcher and reporting
 * outcomes through the event manager instead of throwing. Each method posts a loading event before
 * switching threads. It then posts either a success event or an error event that carries the
 * caught exception. Non-success HTTP codes are turned into IllegalStateException and caught like
 * any other failure, so callers never see an exception. getUser signals failure only by returning
 * null.
 */
package fr.elnobex.edl.data.repository

import com.google.gson.JsonObject
import fr.elnobex.edl.R
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.user.UserSharedType
import fr.elnobex.edl.data.networking.api.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UserRepositoryImpl(
    private val api: UserApi,
    private val eventManager: EventManager
) : UserRepository {

    override suspend fun getUser(): UserSharedType.UserRemote? {
        eventManager.postEvent(LoadingEvent())

        return withContext(Dispatchers.IO) {
            try {
                val response = api.getUser()

                // A non-success code is thrown into the catch below, so it shares the single
                // error-reporting path.
                if (!response.isSuccessful) {
                    throw IllegalStateException("Response is not a success, code was ${response.code()}")
                } else {
                    (response.body() ?: throw IllegalStateException("Body is null"))
                        .data
                        .also {
                            // Posted only after a non-null body is confirmed, so a success event
                            // always pairs with a returned value.
                            eventManager.postEvent(SuccessEvent())
                        }
                }

            } catch (exception: Exception) {
                eventManager.postEvent(ErrorEvent(exception = exception))
                null
            }
        }
    }

    override suspend fun updateUser(firstName: String, lastName: String?, mail: String?) {
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            try {
                // A missing last name or email is added to the JsonObject as a JSON null entry
                // instead of being left out.
                val body = JsonObject().apply {
                    addProperty("last_name", lastName)
                    addProperty("first_name", firstName)
                    addProperty("email", mail)
                }
                val response = api.updateUser(body)
                if (!response.isSuccessful) {
                    throw IllegalStateException()
                } else {
                    // Unlike getUser, this success event carries a string resource for whoever
                    // consumes it.
                    eventManager.postEvent(SuccessEvent(R.string.personal_information_user_updated))
                }
            } catch (exception: Exception) {
                eventManager.postEvent(ErrorEvent(exception = exception))
            }
        }
    }

    override suspend fun deleteAccount() {
        eventManager.postEvent(LoadingEvent())
        return withContext(Dispatchers.IO) {
            try {
                val response = api.deleteAccount()
                if (!response.isSuccessful) {
                    throw IllegalStateException(response.errorBody().toString())
                } else {
                    eventManager.postEvent(SuccessEvent(R.string.personal_information_account_deleted))
                }
            } catch (exception: Exception) {
                eventManager.postEvent(ErrorEvent(exception = exception))
            }
        }
    }
}
