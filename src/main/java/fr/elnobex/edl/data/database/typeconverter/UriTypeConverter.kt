/*
 * Lets Room store a Uri as its string form and parse it back, keeping null as null both ways.
 */
package fr.elnobex.edl.data.database.typeconverter

import android.net.Uri
import androidx.room.TypeConverter

class UriTypeConverter {

    @TypeConverter
    fun fromUri(uri: Uri?): String? {
        return uri?.toString()
    }

    @TypeConverter
    fun fromString(value: String?): Uri? {
        return value?.let { Uri.parse(value) }
    }
}
