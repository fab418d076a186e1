/*
 * Makes Gson enforce Kotlin non-null property types when reading JSON. For a class carrying the
 * kotlin.Metadata annotation, create wraps the adapter Gson would otherwise use. Writing passes
 * straight through. Reading runs that adapter first, then checks every member property not marked
 * nullable and throws JsonParseException on the first one that is null. Other classes get null
 * from create, so Gson picks another adapter. If a bugs directory was given, each failure is
 * logged to a file there before the throw.
 */
package fr.elnobex.edl.data.networking.gson.type.adapter.factory

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.File
import java.util.Date
import kotlin.jvm.annotationClass
import kotlin.reflect.full.memberProperties

class NullableTypAdapterFactory(private val bugsDirectory: File? = null) : TypeAdapterFactory {

    init {
        // A path that is not an existing directory fails here, at construction, rather than at the
        // first bug log; null turns logging off.
        if (bugsDirectory != null && !bugsDirectory.isDirectory) {
            throw IllegalStateException("${bugsDirectory.path} is not a directory")
        }
    }

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        @Suppress("UNCHECKED_CAST")
        val delegateAdapter = gson.getDelegateAdapter(this, type) as TypeAdapter<T>
        val elements = type.rawType.declaredAnnotations
        for (element in elements) {
            if (element.annotationClass.qualifiedName == "kotlin.Metadata") {
                return object : TypeAdapter<T>() {
                    override fun write(out: JsonWriter, value: T?) {
                        delegateAdapter.write(out, value)
                    }

                    // Gson ignores Kotlin null-safety, so non-nullable members left null are rejected here.
                    override fun read(input: JsonReader): T? {
                        return delegateAdapter.read(input).apply {
                            // A JSON null reads as a null result, which is returned without any
                            // property check.
                            if (this == null) return@apply
                            val kc = type.rawType.kotlin
                            kc.memberProperties.forEach { prop ->
                                if (!prop.returnType.isMarkedNullable) {
                                    if (prop.get(this) == null) {
                                        val parseException =
                                            JsonParseException("Value of non-nullable member [${prop.name}] in class [${kc.simpleName}] cannot be null; $input")
                                        bugsDirectory?.apply {
                                            // The file name carries the current time in epoch
                                            // milliseconds, and the file holds the message plus
                                            // the reader's string form.
                                            File(this, "bug_${Date().time}.log").apply {
                                                writeText(parseException.message + "\nInput received:\n$input")
                                            }
                                        }
                                        throw parseException
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returning null tells Gson this factory does not handle the type.
        return null
    }
}
