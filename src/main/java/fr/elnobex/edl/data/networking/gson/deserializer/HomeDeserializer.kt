/*
 * Chooses which HomeSharedType subclass to build from the nested "profile" object, then hands the
 * whole JSON back to Gson as that concrete class.
 */
package fr.elnobex.edl.data.networking.gson.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import fr.elnobex.edl.data.model.home.HomeSharedType
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import java.lang.reflect.Type

class HomeDeserializer : JsonDeserializer<HomeSharedType> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): HomeSharedType? {
        val jsonObject = json?.asJsonObject
        // The profile is parsed first only to read its type; it is not kept in the result.
        val profile = jsonObject?.let {
            context?.deserialize<ProfileSharedType.ProfileRemote>(
                it.get("profile"),
                ProfileSharedType.ProfileRemote::class.java
            )
        }

        // A missing profile or missing type gives the anonymous home; Kid and Adult each map to
        // their own home class, and the same full json is deserialized again with that class.
        return when (profile?.type) {
            null -> context?.deserialize<HomeSharedType.AnonymousHome>(
                json,
                HomeSharedType.AnonymousHome::class.java
            )

            ProfileType.Kid -> context?.deserialize<HomeSharedType.KidHome>(
                json,
                HomeSharedType.KidHome::class.java
            )

            ProfileType.Adult -> context?.deserialize<HomeSharedType.AdultHome>(
                json,
                HomeSharedType.AdultHome::class.java
            )
        }
    }
}
