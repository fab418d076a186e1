/*
 * Builds a Theme from a home-feed entry whose fields are split between the top level and a nested
 * "link" object.
 */
package fr.elnobex.edl.data.networking.gson.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import fr.elnobex.edl.data.model.image.ImageRemote
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import fr.elnobex.edl.data.model.theme.type.ThemeType
import java.lang.reflect.Type

class ThemeDeserializer : JsonDeserializer<ThemeSharedType.Theme> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ThemeSharedType.Theme? {
        var theme: ThemeSharedType.Theme? = null

        // Without a context or json the result is null.
        if (context != null && json != null) {
            val jsonObject = json.asJsonObject

            // Every field read here is required: a missing "homable_id", "order", "homable_type",
            // "link", "link.title" or "link.cover" makes the get or as- call throw, so the entry
            // fails instead of yielding a partial Theme.
            jsonObject?.let { tokenJSON ->
                val id = tokenJSON.get("homable_id").asInt
                val title = tokenJSON.get("link").asJsonObject.get("title").asString
                val order = tokenJSON.get("order").asInt
                // The theme type and the cover image are delegated to Gson through the context, so
                // whatever adapters are registered for ThemeType and ImageRemote apply here.
                val type = context.deserialize<ThemeType>(
                    tokenJSON.get("homable_type").asJsonPrimitive,
                    ThemeType::class.java
                )
                val cover = context.deserialize<ImageRemote>(
                    tokenJSON.getAsJsonObject("link").get("cover").asJsonObject,
                    ImageRemote::class.java
                )
                // The non-null assertions throw when Gson returns null for the type or cover, so a
                // Theme always carries both.
                theme = ThemeSharedType.Theme(
                    themeID = id,
                    title = title!!,
                    type = type!!,
                    sortOrder = order,
                    cover = cover!!
                )
            }
        }

        return theme
    }
}
