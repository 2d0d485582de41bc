/*
 * Models a banner-list answer and unwraps the cafe's wrapped form before reading it.
 */
package com.navercorp.nng.android.sdk.api.entity.banner

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.navercorp.nng.android.sdk.api.settings.GsonSingleton
import java.lang.reflect.Type

/**
 * A list of banners, as the NNG, cafe and moot banner services answer it.
 */
class BannerResponse(val banners: List<Banner>?) {

    /**
     * Gson leaves absent keys null, so every field may be null.
     */
    class Banner(val title: String?, val imageUrl: String?, val linkUrl: String?)

    /**
     * The cafe answers inside a `{"message":{"result":{...}}}` envelope; other answers are read as they come.
     */
    class BannerResponseCafeDeserializer : JsonDeserializer<BannerResponse> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BannerResponse {
            // A missing message or result falls back to the whole object, so a bare
            // {"banners":[...]} parses too; a non-object message makes getAsJsonObject throw.
            val result = json.asJsonObject.getAsJsonObject("message")?.getAsJsonObject("result") ?: json
            // feedGson has no deserializer for BannerResponse, so it reads the fields themselves.
            return GsonSingleton.feedGson.fromJson(result, BannerResponse::class.java)
        }
    }
}
