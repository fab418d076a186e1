/*
 * Gson maps JSON to the nested data classes by the keys in their SerializedName annotations.
 * StoreRemote is the store record, and it nests OpeningHoursRemote, which holds HourRemote lists
 * per day. The images, address, reading lists and others reuse remote models from sibling
 * packages. None of the nested classes extend StoreSharedType, so the sealed class only groups
 * them.
 */
package fr.elnobex.edl.data.model.store

import com.google.gson.annotations.SerializedName
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.image.ImageRemote
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes

/**
 * Contains the store remote models.
 */

sealed class StoreSharedType {

    /**
     * Remote class for the store.
     */
    data class StoreRemote(
        @field:SerializedName("id")
        val themeID: Int,
        @field:SerializedName("title")
        val title: String,
        @field:SerializedName("description")
        val description: String?,
        @field:SerializedName("openning_hours")
        val openingHours: OpeningHoursRemote?,
        @field:SerializedName("images")
        val images: List<ImageRemote>?,
        @field:SerializedName("address")
        val address: AddressSharedType.AddressRemote?,
        @field:SerializedName("reading_lists")
        val readingLists: List<ReadingListSharedTypes.FullReadingList>?,
        @field:SerializedName("cover")
        val cover: ImageRemote?,
        @field:SerializedName("logo")
        val logo: ImageRemote?,
    )

    /**
     * Each day is filled from a French day-name key, so "Lundi" fills monday. Each day holds a
     * list, so one day can have several ranges, such as a morning slot and an afternoon slot.
     */
    data class OpeningHoursRemote(
        @field:SerializedName("Lundi")
        val monday: List<HourRemote>,
        @field:SerializedName("Mardi")
        val tuesday: List<HourRemote>,
        @field:SerializedName("Mercredi")
        val wednesday: List<HourRemote>,
        @field:SerializedName("Jeudi")
        val thursday: List<HourRemote>,
        @field:SerializedName("Vendredi")
        val friday: List<HourRemote>,
        @field:SerializedName("Samedi")
        val saturday: List<HourRemote>,
        @field:SerializedName("Dimanche")
        val sunday: List<HourRemote>
    )

    /**
     * start and end stay as the raw JSON strings and are not parsed into times here.
     */
    data class HourRemote(
        @field:SerializedName("start")
        val start: String,
        @field:SerializedName("end")
        val end: String,
    )

    /**
     * This class has no SerializedName annotations, so it is a plain name and time pair rather
     * than a mapping of JSON keys.
     */
    data class OptimizedOpeningHours(
        val name: String,
        val time: String
    )

}
