/*
 * Builds a Wish from a favourite entry, using "favoritable_type" to decide which Wish subclass to
 * create.
 */
package fr.elnobex.edl.data.networking.gson.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.wish.WishSharedType
import fr.elnobex.edl.data.model.wish.type.WishType
import java.lang.reflect.Type

class WishDeserializer : JsonDeserializer<WishSharedType.Wish?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WishSharedType.Wish? {
        // Returns null when no context or json is given.
        return context?.let {
            json?.asJsonObject?.let { wishJSON ->
                when (it.deserialize<WishType>(wishJSON.getAsJsonPrimitive("favoritable_type"), WishType::class.java)) {
                    // ProductMetas is the only branch: it reads "id" as the wish id,
                    // "favoritable_id" as the favourite id, and delegates the nested "link" object
                    // to Gson as LightProductMetaData.
                    WishType.ProductMetas -> {
                        val id = wishJSON.getAsJsonPrimitive("id").asInt
                        val favoritableId = wishJSON.getAsJsonPrimitive("favoritable_id").asInt
                        val link = context.deserialize<ProductMetadataSharedType.LightProductMetaData>(
                            wishJSON.getAsJsonObject("link"),
                            ProductMetadataSharedType.LightProductMetaData::class.java
                        )
                        WishSharedType.Wish.ProductMetadataWish(
                            wishID = id,
                            favoriteID = favoritableId,
                            link = link
                        )
                    }
                }
            }
        }
    }
}
