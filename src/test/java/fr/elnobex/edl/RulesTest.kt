/*
 * Checks, each on a literal input, rules the app's code relies on. They cover the registration
 * form's password and terms checks in AuthenticationViewModel, the JSON readers for dates, enum
 * wire values and pagination links, and the Retrofit response helpers unwrapError and extractBody.
 */
package fr.elnobex.edl

import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.data.model.NoContentException
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.ResponseStructure.Meta.Pagination.Links
import fr.elnobex.edl.data.model.address.AddressSharedType.Country
import fr.elnobex.edl.data.model.extractBody
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType.DigitalFormat
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.unwrapError
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date

/** The rules the jobs rest on, one test each. */
class RulesTest : BackendTest() {

    @Test
    fun passwordRule() {
        val viewModel = koin.get<AuthenticationViewModel>()
        // Terms left unaccepted, so nothing is sent: only the input checks run.
        fun errorsFor(password: String) = mutableListOf<Int>().also { errors ->
            viewModel.registerNewAccount("Jean", "Martin", "jean.martin@example.fr", password, password,
                false, emptyList(), false, {}, { errors += it })
        }
        // A password passing every check leaves the terms error as the single one, so the weak
        // cases below fail on the password itself.
        assertEquals(listOf(R.string.register_error_cgu_not_accepted), errorsFor("Abcdef1!"))
        // Each weak one lacks one thing that Abcdef1! has: an uppercase letter, a lowercase
        // letter, a digit, a symbol, or, for Abc1!, length.
        for (weak in listOf("abcdef1!", "ABCDEF1!", "Abcdefg!", "Abcdef12", "Abc1!"))
            assertTrue(weak, R.string.sign_in_error_bad_password in errorsFor(weak))
        // Martin is the last name passed to registerNewAccount, so the password is refused for
        // containing it.
        assertTrue(R.string.register_error_password_contains_name in errorsFor("Martin#2024"))
    }

    @Test
    fun dateDeserializerReadsDaysAndIsoTimes() {
        // A bare day is read as midnight in the default time zone, the same as SimpleDateFormat's
        // own parse.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"), parse<Date>(Date::class.java, "\"2024-03-05\""))
        // The offset is applied: 10:20:30 at +01:00 is the same instant as 09:20:30Z.
        assertEquals(Date.from(Instant.parse("2024-03-05T09:20:30Z")), parse<Date>(Date::class.java, "\"2024-03-05T10:20:30+01:00\""))
    }

    @Test
    fun enumDeserializersMapWireValues() {
        assertSame(ProfileType.Kid, parse<ProfileType>(ProfileType::class.java, "\"kid\""))
        assertEquals(DigitalFormat.AUDIO, parse<DigitalFormat>(DigitalFormat::class.java, "\"audio\""))
        // An unknown digital format reads as null.
        assertNull(parse<DigitalFormat>(DigitalFormat::class.java, "\"vinyl\""))
        assertEquals(Country.Belgique, parse<Country>(Country::class.java, "\"be\""))
        // An unknown country code, by contrast, falls back to France rather than to null.
        assertEquals(Country.France, parse<Country>(Country::class.java, "\"xx\""))
    }

    @Test
    fun urlDeserializerReadsPaginationLinks() {
        val links = parse<Links>(Links::class.java, """{"next":"http://127.0.0.1:8765/api/v1/news?page=2","previous":null}""")!!
        // next is read into an object whose page query parameter is 2, while the JSON null in
        // previous stays null.
        assertEquals("2", links.next!!.queryParameter("page"))
        assertNull(links.previous)
    }

    @Test
    fun unwrapErrorJoinsStructuredMessages() {
        val answer = """{"message":{"errors":{"email":["Adresse déjà utilisée.","Adresse invalide."]}}}"""
        // Every message under the errors map is joined with a newline, in the order the answer
        // gives them.
        assertEquals("Adresse déjà utilisée.\nAdresse invalide.", Response.error<Any>(422, answer.toResponseBody()).unwrapError())
    }

    @Test
    fun extractBodyNeedsContentAndMeta() {
        val noMeta = ResponseStructure(data = listOf(1))
        // A success body lacking meta is refused with IllegalStateException, and with status 204
        // the same body gives NoContentException instead.
        assertThrows(IllegalStateException::class.java) { Response.success(noMeta).extractBody() }
        assertThrows(NoContentException::class.java) { Response.success(204, noMeta).extractBody() }
    }
}
