/*
 * Turns a JSON date string into a Date, choosing the parse pattern from the string's length alone.
 */
package fr.elnobex.edl.data.networking.gson.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class DateDeserializer : JsonDeserializer<Date?> {
    private val dateComponentFormatter = SimpleDateFormat(DATE_COMPONENT_FORMAT, Locale.getDefault())
    private val dateISOFormatter = SimpleDateFormat(DATE_ISO_FORMAT, Locale.FRANCE)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Date? {
        // A 10-character value matches the length of "yyyy-MM-dd" and takes the date-only
        // formatter; any other length, such as a full timestamp with an offset, goes to the ISO
        // formatter, where XXX accepts offsets like +01:00 or Z. A value fitting neither pattern
        // makes parse throw ParseException.
        return json?.asJsonPrimitive?.asString?.let { jsonDate ->
            if (jsonDate.length == DATE_COMPONENT_FORMAT.length) {
                dateComponentFormatter.parse(jsonDate)
            } else dateISOFormatter.parse(jsonDate)
        }
    }

    companion object {
        private const val DATE_ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX"
        private const val DATE_COMPONENT_FORMAT = "yyyy-MM-dd"
    }
}
