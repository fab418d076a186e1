@file:JvmName("ResponseStructureKt")

package fr.elnobex.edl.data.model

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import retrofit2.Response

/**
 * Returns the body when the response code equals [successCode],
 * or when the response is successful if no code is given.
 *
 * If you want to handle some responses errors there is .unwrapError method
 */
@Throws(IllegalStateException::class)
fun <T> Response<T>.safeUnwrap(successCode: Int? = null): T {
    // && binds before ||. So when successCode is given it is the only test, even for a non-2xx
    // code. Retrofit gives no body() for non-2xx, so that case throws "Body is null".
    return if (successCode == null && isSuccessful || successCode == code()) {
        body() ?: throw IllegalStateException("Body is null")
    } else {
        throw IllegalStateException(
            if (successCode != null) {
                "Response is not a success, $successCode expected but was ${code()}"
            } else {
                "Response is not a success, code was ${code()}"
            }
        )
    }
}

/**
 * The body is under a `data` property, pagination data under a `meta` property.
 */
fun <T> Response<ResponseStructure<T>>.extractBody(): Pair<T, ResponseStructure.Meta> {
    return when {
        // 204 counts as successful but has no body, so it must be checked first.
        code() == 204 -> throw NoContentException()
        isSuccessful -> {
            with(body() ?: throw IllegalStateException("Body is null")) {
                data to (meta ?: throw IllegalStateException("`meta` in body is null"))
            }
        }
        else -> throw IllegalStateException("Response is not a success")
    }
}

/**
 * Attempt to parse generic api errors
 */
fun <T> Response<T>.unwrapError(): String? {
    if (isSuccessful) throw IllegalStateException("Can not parse a successful response")

    // string() consumes the error body, so it can be read only once. A body that is not a JSON
    // object throws here.
    val bodyJson = this.errorBody()?.string()?.let { JsonParser().parse(it).asJsonObject }

    // Handle errors when it is a string
    if (bodyJson !== null && bodyJson.get("message")?.isJsonObject != true) {
        // Also returns null when "message" is absent.
        return bodyJson ?.get("message")?.asString
    }

    // Otherwise, check if we have the structured error format
    var errorMessage: String? = null

    // Check if there is message object
    if (bodyJson !== null) {
        // Cast data to a model
        bodyJson.get("message")?.asJsonObject?.let {
            val parsed = Gson().fromJson<ApiErrorResponse>(
                it,
                object : TypeToken<ApiErrorResponse>() {}.type
            )

            // Each field's messages are joined with "\n". For example, {"a":["x","y"]} gives
            // "x\ny".
            parsed.errors.values.forEach { messages ->
                errorMessage = listOfNotNull(errorMessage, messages.joinToString("\n")).joinToString("\n")
            }
        }
    }

    // Null when there is no error body or no message object.
    return errorMessage
}
