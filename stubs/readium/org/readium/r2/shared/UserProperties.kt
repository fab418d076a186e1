// Stand-in for Readium (r2-shared), not served here: only the members the app calls.
package org.readium.r2.shared

import org.json.JSONObject
import java.io.Serializable

/**
 * A reader setting: ref is its key in the app, name the CSS variable it sets in the pages, and
 * toString() the CSS value.
 */
sealed class UserProperty(var ref: String, var name: String) {

    abstract override fun toString(): String

    fun getJson(): JSONObject = JSONObject().put("name", name).put("value", toString())
}

/**
 * A value moved by step between min and max; a step that would leave the range is not taken.
 */
class Incremental(
    var value: Float,
    val min: Float,
    val max: Float,
    private val step: Float,
    private val suffix: String,
    ref: String,
    name: String
) : UserProperty(ref, name) {

    fun increment() {
        if (value + step <= max) value += step
    }

    fun decrement() {
        if (value - step >= min) value -= step
    }

    override fun toString(): String = value.toString() + suffix
}

/**
 * An on/off setting whose CSS value is onValue or offValue.
 */
class Switchable(
    private val onValue: String,
    private val offValue: String,
    var on: Boolean,
    ref: String,
    name: String
) : UserProperty(ref, name) {

    override fun toString(): String = if (on) onValue else offValue
}

class UserProperties : Serializable {

    val properties = mutableListOf<UserProperty>()

    fun addIncremental(nValue: Float, min: Float, max: Float, step: Float, suffix: String, ref: String, name: String) {
        properties.add(Incremental(nValue, min, max, step, suffix, ref, name))
    }

    fun addSwitchable(onValue: String, offValue: String, on: Boolean, ref: String, name: String) {
        properties.add(Switchable(onValue, offValue, on, ref, name))
    }
}
