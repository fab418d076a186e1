/*
 * Carries pricing decoded by Gson, flagging Android and iOS synchronization; each identifier is
 * nullable, so a missing JSON key decodes to null.
 */
package fr.elnobex.edl.data.model.digital

import com.google.gson.annotations.SerializedName

class DigitalPricing(
    @SerializedName("is_android_synchronized")
    val isAndroidSynchronized: Boolean,

    @SerializedName("is_ios_synchronized")
    val isIosSynchronized: Boolean,

    @SerializedName("entitlement_identifier")
    val entitlementIdentifier: String?,

    @SerializedName("android_product_identifier")
    val androidProductIdentifier: String?,

    @SerializedName("ios_product_identifier")
    val iosProductIdentifier: String?
)
