/*
 * Gson model of the API response envelope: the payload of type T sits under `data`, while optional
 * pagination details sit under `meta`.
 */
package fr.elnobex.edl.data.model

import com.google.gson.annotations.SerializedName

import okhttp3.HttpUrl

/**
 * `meta` is nullable, so any code reading pagination must handle its absence.
 */
data class ResponseStructure<out T>(
    @SerializedName("data")
    val data: T,
    @SerializedName("meta")
    val meta: Meta? = null
) {
    data class Meta(
        @SerializedName("pagination")
        val pagination: Pagination
    ) {
        /**
         * Page totals and sizes as the API reports them, mapped from snake_case JSON keys.
         */
        data class Pagination(
            @SerializedName("total")
            val total: Int,
            @SerializedName("count")
            val count: Int,
            @SerializedName("per_page")
            val perPage: Int,
            @SerializedName("current_page")
            val currentPage: Int,
            @SerializedName("total_pages")
            val totalPages: Int,
            @SerializedName("links")
            val links: Links
        ) {
            data class Links(
                @SerializedName("next")
                val next: HttpUrl?,
                @SerializedName("previous")
                val previous: HttpUrl?
            )
        }
    }
}
