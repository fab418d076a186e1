/*
 * Declares the account operations (fetch the current user, update name and email, delete the
 * account), with a factory that builds UserRepositoryImpl from the API client and event manager.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.user.UserSharedType
import fr.elnobex.edl.data.networking.api.UserApi

interface UserRepository {

    suspend fun getUser(): UserSharedType.UserRemote?

    suspend fun updateUser(firstName: String, lastName: String?, mail: String?)

    suspend fun deleteAccount()

    companion object {
        fun newInstance(
            userApi: UserApi,
            eventManager: EventManager
        ): UserRepository = UserRepositoryImpl(userApi, eventManager)
    }
}
