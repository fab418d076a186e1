/*
 * Rate-related types that can report a serialized name through SerializedEnumTypes.SerializedType,
 * where ProductMetas is the one subtype and supplies "product_meta", plus a Gson-mapped rate
 * record.
 */
package fr.elnobex.edl.data.model.rates

import com.google.gson.annotations.SerializedName

import fr.elnobex.edl.data.model.shared.SerializedEnumTypes

sealed class RatesSharedType : SerializedEnumTypes.SerializedType {

    object ProductMetas : RatesSharedType() {
        override val serializedName: String
            get() = "product_meta"
    }

    /**
     * This class is nested but does not extend RatesSharedType, so it has no serialized name; Gson
     * fills it from the id, ratable_type, ratable_id and note keys, with note read as a Float.
     */
    data class RatesRemote(
        @SerializedName("id")
        val rateID: Int,
        @SerializedName("ratable_type")
        val ratableType: String,
        @SerializedName("ratable_id")
        val ratableId: Int,
        @SerializedName("note")
        val note: Float,
    )

}
