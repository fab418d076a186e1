/*
 * Lets Room store a Date as its epoch-millisecond Long and read it back, keeping null as null both
 * ways.
 */
package fr.elnobex.edl.data.database.typeconverter

import androidx.room.TypeConverter
import java.util.Date

class DateTypeConverter {

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
