/*
 * Lets Room store a DigitalBookType as its constant name; reading back uses valueOf, so a stored
 * name matching no constant throws IllegalArgumentException.
 */
package fr.elnobex.edl.data.database.typeconverter

import androidx.room.TypeConverter
import fr.elnobex.edl.data.database.entity.DigitalProduct

class DigitalBookTypeConverter {

    @TypeConverter
    fun fromDigitalBookType(value: DigitalProduct.DigitalBookType): String {
        return value.name
    }

    @TypeConverter
    fun toDigitalBookType(string: String): DigitalProduct.DigitalBookType {
        return DigitalProduct.DigitalBookType.valueOf(string)
    }
}
