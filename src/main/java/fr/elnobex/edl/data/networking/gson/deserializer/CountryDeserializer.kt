/*
 * Maps a JSON string holding an ISO country code to a Country value by comparing it with each
 * known country's isoCode.
 */
package fr.elnobex.edl.data.networking.gson.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import fr.elnobex.edl.data.model.address.AddressSharedType
import java.lang.reflect.Type

class CountryDeserializer : JsonDeserializer<AddressSharedType.Country> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AddressSharedType.Country {
        val isoCode = json?.asJsonPrimitive?.asString
        // Any code other than Belgique's, including a missing value, falls back to France.
        return if (isoCode == AddressSharedType.Country.France.isoCode)
            AddressSharedType.Country.France
        else if (isoCode == AddressSharedType.Country.Belgique.isoCode)
            AddressSharedType.Country.Belgique
        else AddressSharedType.Country.France
    }
}
