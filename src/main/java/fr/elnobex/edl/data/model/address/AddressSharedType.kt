/*
 * Models addresses that Gson fills from JSON, using the names in the field annotations. A sealed
 * parent holds the remote address data class and a country enum. Extension functions turn an
 * address into display text, either across three lines or on one line.
 */
package fr.elnobex.edl.data.model.address

import com.google.gson.annotations.SerializedName

sealed class AddressSharedType {
    data class AddressRemote(
        @SerializedName("id") val id: Int,
        @SerializedName("title") val title: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("person_name") val personName: String?,
        @SerializedName("company") val company: String?,
        @SerializedName("address") val address: String,
        @SerializedName("additional_information") val additionalInformation: String?,
        @SerializedName("city") val city: String,
        @SerializedName("country") val country: Country?,
        @SerializedName("zipcode") val zip: String,
        @SerializedName("is_bookstore") val isBookstore: Boolean,
        @SerializedName("phone_number") val phoneNumber: String?,
        @SerializedName("bookstore_id") val bookstoreId: Int? = null,
        @SerializedName("latitude") val latitude: Double? = null,
        @SerializedName("longitude") val longitude: Double? = null
    ) : AddressSharedType() {
        companion object {
            /**
             * Only null is checked, so an empty name or company is still printed, and the space
             * after the first part always appears. Example: personName "A", company "B", address
             * "1 rue", zip "75000", city "Paris", phone null gives "A, B\n1 rue, 75000\nParis".
             */
            fun AddressRemote.format(): String {
                return "${if (personName != null) "$personName," else ""} " +
                        "${company ?: ""}\n" +
                        "$address, $zip\n" +
                        "$city${if (phoneNumber != null) ", $phoneNumber" else ""}"
            }

            /**
             * Parts that are null or empty are skipped. For example, company "" with the values
             * above gives "A, 1 rue, 75000 Paris".
             */
            fun AddressRemote.formatWithoutNewLine(): String {
                return (if (!personName.isNullOrEmpty()) "$personName, " else "") +
                        (if (!company.isNullOrEmpty()) "$company, " else "") +
                        "$address, " +
                        "$zip $city" +
                        (if (!phoneNumber.isNullOrEmpty()) ", $phoneNumber" else "")
            }
        }
    }

    /**
     * Each constant supplies its own display title and lowercase code.
     */
    enum class Country {
        France {
            override val title: String = "France"
            override val isoCode: String = "fr"
        },
        Belgique {
            override val title: String = "Belgique"
            override val isoCode: String = "be"
        };

        abstract val title: String
        abstract val isoCode: String

        companion object {
            /**
             * Titles are listed in declaration order, so a list index matches the constant's
             * ordinal.
             */
            fun getCountryList(): List<String> {
                val list = mutableListOf<String>()
                values().forEach {
                    list.add(it.title)
                }
                return list
            }
        }
    }
}
