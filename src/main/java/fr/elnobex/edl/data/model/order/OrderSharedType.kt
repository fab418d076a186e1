/*
 * Describes orders as Gson maps them from JSON: each property reads the key named in its
 * @SerializedName, so renaming a Kotlin property leaves the mapping unchanged. A full order adds
 * delivery and invoice addresses and a nullable product list to the fields a light order carries.
 * OrderState gives each known status a wire string, a string resource for its label and an ARGB
 * color for display.
 */
package fr.elnobex.edl.data.model.order

import com.google.gson.annotations.SerializedName
import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.model.product.ProductSharedType
import java.util.Date
import okhttp3.HttpUrl

sealed class OrderSharedType {

    /**
     * Holds every OrderLightRemote field plus both addresses and the products; unlike
     * OrderLightRemote it does not extend OrderSharedType, so a when over the sealed class never
     * sees it.
     */
    data class OrderFullRemote(
        @SerializedName("id")
        val id: Int,
        @SerializedName("status")
        val status: String,
        @SerializedName("invoice_url")
        val invoiceUrl: HttpUrl?,
        @SerializedName("sales_taxes_amount")
        val salesTaxesAmount: Float,
        @SerializedName("products_price")
        val productsPrice: Float,
        @SerializedName("delivery_price")
        val deliveryPrice: Float,
        @SerializedName("discount_amount")
        val discountAmount: Float,
        @SerializedName("total_price")
        val totalPrice: Float,
        @SerializedName("intent_payment_id")
        val intentPaymentId: String?,
        @SerializedName("payment_intent_client_secret")
        val clientSecret: String?,
        @SerializedName("created_at")
        val createdAt: Date,
        @SerializedName("delivery_address")
        val deliveryAddress: AddressSharedType.AddressRemote,
        @SerializedName("invoice_address")
        val invoiceAddress: AddressSharedType.AddressRemote,
        @SerializedName("products")
        val products: List<ProductSharedType.ProductItem>?
    )

    data class OrderLightRemote(
        @SerializedName("id")
        val id: Int,
        @SerializedName("status")
        val status: String,
        @SerializedName("invoice_url")
        val invoiceUrl: HttpUrl?,
        @SerializedName("sales_taxes_amount")
        val salesTaxesPercentage: Float,
        @SerializedName("products_price")
        val productsPrice: Float,
        @SerializedName("delivery_price")
        val deliveryPrice: Float,
        @SerializedName("discount_amount")
        val discountAmount: Float,
        @SerializedName("total_price")
        val totalPrice: Float,
        @SerializedName("intent_payment_id")
        val intentPaymentId: String?,
        @SerializedName("payment_intent_client_secret")
        val clientSecret: String?,
        @SerializedName("created_at")
        val createdAt: Date
    ) : OrderSharedType()

    enum class OrderState {
        Delivered {
            override val value: String = "delivered"
            override val title: Int = R.string.order_state_delivered
            // The hex literal exceeds Int.MAX_VALUE, so Kotlin types it as Long; toInt() keeps the
            // low 32 bits, giving the negative Int that a packed ARGB color with full alpha has.
            override val color: Int = 0xff10a07b.toInt()
        },
        InProgress {
            override val value: String = "in_progress"
            override val title: Int = R.string.order_state_in_progress
            override val color: Int = 0xffe72d50.toInt()
        },
        Returned {
            override val value: String = "returned"
            override val title: Int = R.string.order_state_returned
            override val color: Int = 0xfff9ae1f.toInt()

        },
        Failed {
            override val value: String = "failed"
            override val title: Int = R.string.order_state_failed
            // Failed reuses Returned's color, so these two states differ only by title.
            override val color: Int = 0xfff9ae1f.toInt()
        };

        // Lowercase wire form of the state, such as in_progress for InProgress.
        abstract val value: String
        abstract val title: Int
        abstract val color: Int
    }
}
