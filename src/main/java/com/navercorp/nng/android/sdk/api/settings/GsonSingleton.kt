/*
 * Holds two shared, lenient Gson instances, one for feed JSON and one for banner JSON. Both
 * register the enum adapter factory and a deserializer for Map<String, Any?>. That deserializer
 * walks the JSON tree recursively, turning arrays into ArrayLists, objects into LinkedTreeMaps and
 * primitives into String, Boolean, Long or Double, so whole numbers in untyped maps do not become
 * Doubles. Each instance then adds its own deserializer: FeedContentDeserializer for feeds, or the
 * BannerResponse cafe deserializer for banners.
 */
package com.navercorp.nng.android.sdk.api.settings

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import com.navercorp.nng.android.sdk.api.entity.community.FeedContent
import com.navercorp.nng.android.sdk.api.entity.community.FeedContentDeserializer
import java.lang.reflect.Type

object GsonSingleton {
    @JvmField
    val feedGson: Gson = GsonBuilder()
        .setLenient()
        .registerTypeAdapterFactory(EnumTypeAdapter.FACTORY)
        .registerTypeAdapter(
            object : TypeToken<Map<String, Any?>>() {}.type,
            MapDeserializerDoubleAsIntFix()
        )
        .registerTypeAdapter(FeedContent::class.java, FeedContentDeserializer())
        .create()

    @JvmField
    val bannerGson: Gson = GsonBuilder()
        .setLenient()
        .registerTypeAdapterFactory(EnumTypeAdapter.FACTORY)
        .registerTypeAdapter(
            BannerResponse::class.java,
            BannerResponse.BannerResponseCafeDeserializer()
        )
        .registerTypeAdapter(
            object : TypeToken<Map<String, Any?>>() {}.type,
            MapDeserializerDoubleAsIntFix()
        )
        .create()

    class MapDeserializerDoubleAsIntFix : JsonDeserializer<Any?> {
        fun fromJsonElement(
            jsonElement: JsonElement
        ): Any? {
            // JsonNull matches none of the branches and becomes null, so a null value inside an
            // object is stored as a null entry under its key.
            return when {
                jsonElement.isJsonArray -> {
                    val list = arrayListOf<Any?>()
                    for (thisJsonElement in jsonElement.asJsonArray) {
                        list.add(fromJsonElement(thisJsonElement))
                    }
                    return list
                }
                jsonElement.isJsonObject -> {
                    // LinkedTreeMap keeps the keys in the order they appear in the JSON.
                    val map = LinkedTreeMap<String, Any?>()
                    for ((objectKey, objectValue) in jsonElement.asJsonObject.entrySet()) {
                        map[objectKey] = fromJsonElement(objectValue)
                    }
                    return map
                }
                jsonElement.isJsonPrimitive -> {
                    val gsonPrimitive = jsonElement.asJsonPrimitive
                    when {
                        gsonPrimitive.isString -> {
                            gsonPrimitive.asString
                        }
                        gsonPrimitive.isBoolean -> {
                            gsonPrimitive.asBoolean
                        }
                        gsonPrimitive.isNumber -> {
                            // For example, 3 gives 3L and 3.0 also gives 3L, while 2.5 gives 2.5.
                            // A value such as 1e20 does not fit a Long, so the round trip differs
                            // and it stays a Double.
                            val num = gsonPrimitive.asNumber
                            // Whole numbers are kept as Long, all others as Double
                            @Suppress("RedundantIf")
                            if (num.toLong().toDouble() == num.toDouble()) {
                                num.toLong()
                            } else {
                                num.toDouble()
                            }
                        }
                        else -> null
                    }
                }
                else -> null
            }
        }

        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Any? {
            // The top-level element must be a JSON object. The result is cast to Map, so a
            // top-level array or primitive fails with a ClassCastException.
            return fromJsonElement(json) as Map<String, Any?>?
        }
    }
}
