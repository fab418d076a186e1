/*
 * Checks login through AuthenticationRepository. A successful login stores both returned tokens in
 * SharedPreferences that resolve to EncryptedSharedPreferences, and the user counts as subscribed.
 * A wrong password returns null, emits exactly one error event carrying the server's message, and
 * stores no access token.
 */
package fr.elnobex.edl.data.repository

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import fr.elnobex.edl.AppStart
import fr.elnobex.edl.BackendTest
import fr.elnobex.edl.data.repository.AuthenticationRepository.Companion.KEY_ACCESS_TOKEN
import fr.elnobex.edl.data.repository.AuthenticationRepository.Companion.KEY_REFRESH_TOKEN
import fr.elnobex.edl.stub.backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AuthenticationRepositoryTest : BackendTest() {

    @Test
    fun loginStoresTheTokensInTheEncryptedPreferences() {
        val token = login()
        val preferences = koin.get<SharedPreferences>()
        assertTrue(preferences is EncryptedSharedPreferences)
        assertEquals(token["access_token"].asString, preferences.getString(KEY_ACCESS_TOKEN, null))
        assertEquals(token["refresh_token"].asString, preferences.getString(KEY_REFRESH_TOKEN, null))
        assertTrue(koin.get<AuthenticationRepository>().isSubscribedUser())
    }

    @Test
    fun wrongPasswordGivesTheServerMessageAsErrorEvent() {
        val errors = errorEvents()
        val token = await {
            koin.get<AuthenticationRepository>().login(BackendServer.DEMO_EMAIL, "Mauvais#2024", emptyList())
        }
        // The error event can arrive after login returns, so the test waits for it before
        // asserting.
        AppStart.idleUntil { errors.isNotEmpty() }
        assertNull(token)
        assertEquals("Adresse e-mail ou mot de passe incorrect.", errors.single().contentString)
        assertNull(koin.get<SharedPreferences>().getString(KEY_ACCESS_TOKEN, null))
    }
}
