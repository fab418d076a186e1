/*
 * Parses a JSON string into an OkHttp HttpUrl.
 */
package fr.elnobex.edl.data.networking.gson.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.lang.reflect.Type

internal class HttpUrlDeserializer : JsonDeserializer<HttpUrl> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): HttpUrl? {
        // toHttpUrl throws IllegalArgumentException when the string is not a valid http or https
        // URL.
        return json?.asJsonPrimitive?.asString?.toHttpUrl()
    }
}
