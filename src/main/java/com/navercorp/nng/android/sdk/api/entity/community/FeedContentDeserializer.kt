/*
 * Gson deserializer that reads a feed item's "contentType" string and maps it to a ContentType
 * constant. It then parses the "content" member into the matching Content subclass using
 * GsonSingleton.feedGson. The result is a FeedContent that wraps that object along with the
 * original type string.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.navercorp.nng.android.sdk.api.settings.GsonSingleton
import java.lang.reflect.Type

class FeedContentDeserializer: JsonDeserializer<FeedContent> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): FeedContent {

        // A null element fails here, and a non-object element throws.
        val jsonObject = json!!.asJsonObject

        val contentTypeJsonElement = jsonObject["contentType"]
        // A missing "contentType" gives a null element, so this line throws.
        val contentTypeStr = contentTypeJsonElement.asString
        // valueOf needs an exact constant name, so an unknown type string fails the whole parse.
        val contentType = ContentType.valueOf(contentTypeStr)

        var content: Content? = null
        // Content 상속 클래스들을 컨텐츠 타입별로 역직렬화 한다.
        when (contentType) {
            ContentType.TEXT -> {
                content = GsonSingleton.feedGson.fromJson(jsonObject["content"], TextContent::class.java)
            }
            ContentType.PHOTO -> {
                content = GsonSingleton.feedGson.fromJson(jsonObject["content"], PhotoContent::class.java)
            }
            ContentType.VIDEO -> {
                content = GsonSingleton.feedGson.fromJson(jsonObject["content"], VideoContent::class.java)
            }
            ContentType.SNIPET -> {
                content = GsonSingleton.feedGson.fromJson(jsonObject["content"], SnipetContent::class.java)
            }
        }

        // The raw string is stored, not the enum.
        return FeedContent(content, contentTypeStr)
    }

}
