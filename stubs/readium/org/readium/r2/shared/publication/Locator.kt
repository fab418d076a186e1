// Stand-in for Readium (r2-shared), not served here: only the members the app calls.
package org.readium.r2.shared.publication

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

/**
 * A position in a resource of the publication (its href), with its location in the resource and
 * the text around it. It is parcelled as its JSON form.
 */
data class Locator(
    val href: String,
    val type: String,
    val title: String? = null,
    val locations: Locations = Locations(),
    val text: Text = Text()
) : Parcelable {

    /**
     * fragments are the resource's fragment identifiers (for example "i=3"), progression the
     * position in the resource between 0 and 1.
     */
    data class Locations(
        val fragments: List<String> = emptyList(),
        val progression: Double? = null
    ) {
        fun toJSON(): JSONObject = JSONObject().apply {
            if (fragments.isNotEmpty()) put("fragments", JSONArray(fragments))
            progression?.let { put("progression", it) }
        }

        companion object {
            fun fromJSON(json: JSONObject?): Locations {
                val fragments = json?.optJSONArray("fragments")?.let { array ->
                    (0 until array.length()).map { array.getString(it) }
                } ?: listOfNotNull(json?.optString("fragment")?.takeIf { it.isNotEmpty() })
                val progression = json?.optDouble("progression")?.takeUnless { it.isNaN() }
                return Locations(fragments, progression)
            }
        }
    }

    data class Text(
        val before: String? = null,
        val highlight: String? = null,
        val after: String? = null
    ) {
        fun toJSON(): JSONObject = JSONObject().apply {
            put("before", before)
            put("highlight", highlight)
            put("after", after)
        }

        companion object {
            fun fromJSON(json: JSONObject?): Text = Text(
                before = json?.optString("before")?.takeIf { json.has("before") },
                highlight = json?.optString("highlight")?.takeIf { json.has("highlight") },
                after = json?.optString("after")?.takeIf { json.has("after") }
            )
        }
    }

    fun toJSON(): JSONObject = JSONObject().apply {
        put("href", href)
        put("type", type)
        put("title", title)
        put("locations", locations.toJSON())
        put("text", text.toJSON())
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(toJSON().toString())
    }

    companion object {
        fun fromJSON(json: JSONObject?): Locator? {
            val href = json?.optString("href")?.takeIf { it.isNotEmpty() } ?: return null
            // In this stub a missing type becomes an empty string, while Readium's
            // Locator.fromJSON returns null when either href or type is absent.
            return Locator(
                href = href,
                type = json.optString("type"),
                title = json.optString("title").takeIf { json.has("title") },
                locations = Locations.fromJSON(json.optJSONObject("locations")),
                text = Text.fromJSON(json.optJSONObject("text"))
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Locator> {
            override fun createFromParcel(source: Parcel): Locator =
                fromJSON(JSONObject(source.readString()!!))!!

            override fun newArray(size: Int): Array<Locator?> = arrayOfNulls(size)
        }
    }
}
