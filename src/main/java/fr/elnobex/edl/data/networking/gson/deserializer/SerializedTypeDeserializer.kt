/*
 * Generic adapter that reads a JSON string and looks up the matching constant in the supplied
 * SerializedEnumTypes set by its serialized name.
 */
package fr.elnobex.edl.data.networking.gson.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import fr.elnobex.edl.data.model.shared.SerializedEnumTypes
import java.lang.reflect.Type

@Suppress("UNCHECKED_CAST")
class SerializedTypeDeserializer<T : SerializedEnumTypes.SerializedType>(
    serializedEnumTypes: SerializedEnumTypes<out T>
) : JsonDeserializer<T?> {

    /**
     * The constructor takes an out-projected set so a set of any subtype of T can be passed; this
     * unchecked cast lets getBySerializedName be typed as returning T.
     */
    private val serializedEnumTypes: SerializedEnumTypes<T> =
        serializedEnumTypes as SerializedEnumTypes<T>

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): T? {
        val serializedType = json?.asJsonPrimitive?.asString
        // The lookup runs only when a string is present; otherwise the result is null.
        return serializedType?.let { serializedEnumTypes.getBySerializedName(it) }
    }

}
