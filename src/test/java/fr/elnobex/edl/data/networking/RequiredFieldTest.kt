/*
 * Parses a user response through the networking Gson set up by BackendTest. With first_name
 * present the field reads back. Without it, parsing throws a JsonParseException whose message
 * names the field and the class.
 */
package fr.elnobex.edl.data.networking

import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import fr.elnobex.edl.BackendTest
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.user.UserSharedType.UserRemote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** NullableTypAdapterFactory, as the networking manager's Gson applies it. */
class RequiredFieldTest : BackendTest() {

    private val type = object : TypeToken<ResponseStructure<UserRemote>>() {}.type
    /**
     * The shared members, without first_name, that are spliced into both documents.
     */
    private val user = """"id":1,"last_name":"Dupont","email":"lea@example.fr","edl_id":7,"profiles":[]"""

    @Test
    fun missingRequiredFieldFailsTheParse() {
        assertEquals("Léa", parse<ResponseStructure<UserRemote>>(type, """{"data":{$user,"first_name":"Léa"}}""")!!.data.firstName)
        val failure = assertThrows(JsonParseException::class.java) {
            parse<ResponseStructure<UserRemote>>(type, """{"data":{$user}}""")
        }
        assertTrue(failure.message, failure.message!!.contains("[firstName] in class [UserRemote]"))
    }
}
