/*
 * Converts a JSON string into an OrderState constant by matching it against each constant's value
 * field.
 */
package fr.elnobex.edl.data.networking.gson.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import fr.elnobex.edl.data.model.order.OrderSharedType
import java.lang.reflect.Type

class OrderStateDeserializer : JsonDeserializer<OrderSharedType.OrderState> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): OrderSharedType.OrderState? {
        val stringOrderState = json?.asJsonPrimitive?.asString
        // Only Delivered, InProgress and Returned are recognised; any other string, or none, gives
        // null instead of throwing.
        return when (stringOrderState) {
            OrderSharedType.OrderState.Delivered.value -> OrderSharedType.OrderState.Delivered
            OrderSharedType.OrderState.InProgress.value -> OrderSharedType.OrderState.InProgress
            OrderSharedType.OrderState.Returned.value -> OrderSharedType.OrderState.Returned
            else -> null
        }
    }
}
