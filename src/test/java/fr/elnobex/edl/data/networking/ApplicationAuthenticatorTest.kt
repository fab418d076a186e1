/*
 * Checks the token refresh on an expired access token. After login the stub backend expires the
 * tokens, and a user fetch through UserRepository must still return the demo user. The request
 * log, cut at its size before the call and filtered to the user and refresh endpoints, must show a
 * 401, a refresh and a successful retry, in that order. Both stored tokens must have been
 * replaced.
 */
package fr.elnobex.edl.data.networking

import android.content.SharedPreferences
import fr.elnobex.edl.BackendTest
import fr.elnobex.edl.data.repository.AuthenticationRepository.Companion.KEY_ACCESS_TOKEN
import fr.elnobex.edl.data.repository.AuthenticationRepository.Companion.KEY_REFRESH_TOKEN
import fr.elnobex.edl.data.repository.UserRepository
import fr.elnobex.edl.stub.backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ApplicationAuthenticatorTest : BackendTest() {

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallRetried() {
        login()
        val preferences = koin.get<SharedPreferences>()
        val access = preferences.getString(KEY_ACCESS_TOKEN, null)
        val refresh = preferences.getString(KEY_REFRESH_TOKEN, null)
        backend.store().expireAccessTokens()
        // Taken after the expiry, so only the requests made by the fetch below are compared.
        val logged = backend.store().requestLog().size

        val user = await { koin.get<UserRepository>().getUser() }

        assertEquals(BackendServer.DEMO_EMAIL, user?.mail)
        assertNotEquals(access, preferences.getString(KEY_ACCESS_TOKEN, null))
        assertNotEquals(refresh, preferences.getString(KEY_REFRESH_TOKEN, null))
        assertEquals(
            listOf(
                "GET /api/v1/users/me?include=profiles -> 401",
                "POST /api/v1/auth/refresh-token -> 200",
                "GET /api/v1/users/me?include=profiles -> 200"
            ),
            backend.store().requestLog().drop(logged).filter { "users/me" in it || "refresh-token" in it }
        )
    }
}
