/*
 * Lets one adapter serve every enum: FACTORY answers for any enum type and hands the adapter that
 * type's constants. read matches incoming strings against those constants, and write emits the
 * constant's name.
 */
package com.navercorp.nng.android.sdk.api.settings

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads an enum constant by its name, ignoring case; an unknown name or null reads as null. Writes the name.
 */
class EnumTypeAdapter(private val constants: Array<out Enum<*>>) : TypeAdapter<Enum<*>>() {
    override fun read(reader: JsonReader): Enum<*>? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val name = reader.nextString()
        // A linear scan, so the first declared constant wins if two differ only in case; "photo"
        // gives PHOTO, and "AUDIO" gives null rather than an error.
        return constants.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }

    override fun write(writer: JsonWriter, value: Enum<*>?) {
        // A null value is written as JSON null, and the name is written rather than toString().
        writer.value(value?.name)
    }

    companion object {
        @JvmField
        val FACTORY = object : TypeAdapterFactory {
            @Suppress("UNCHECKED_CAST")
            override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
                val rawType = type.rawType
                // Returning null lets Gson try its other factories; an enum constant with its own
                // body has a class whose isEnum is false, so it falls through as well.
                if (!rawType.isEnum) return null
                return EnumTypeAdapter(rawType.enumConstants as Array<out Enum<*>>) as TypeAdapter<T>
            }
        }
    }
}
