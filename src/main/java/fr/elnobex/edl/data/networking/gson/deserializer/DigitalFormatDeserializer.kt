package fr.elnobex.edl.data.networking.gson.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType
import java.lang.reflect.Type

/**
 * Converts a JSON string into a DigitalFormat constant by matching it against each constant's
 * value field.
 */
class DigitalFormatDeserializer : JsonDeserializer<ProductVariationSharedType.DigitalFormat> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ProductVariationSharedType.DigitalFormat? {
        val stringFormat = json?.asJsonPrimitive?.asString
        // Only the three listed values are recognised; any other string, or a missing one, gives
        // null, so the field stays null rather than failing the whole parse.
        return when (stringFormat) {
            ProductVariationSharedType.DigitalFormat.DIGITAL_BOOK.value -> ProductVariationSharedType.DigitalFormat.DIGITAL_BOOK
            ProductVariationSharedType.DigitalFormat.AUDIO.value -> ProductVariationSharedType.DigitalFormat.AUDIO
            ProductVariationSharedType.DigitalFormat.VIDEO.value -> ProductVariationSharedType.DigitalFormat.VIDEO
            else -> null
        }
    }
}
