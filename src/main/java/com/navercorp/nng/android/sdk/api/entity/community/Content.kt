/*
 * Gives the four content shapes one supertype so FeedContent can hold any of them; readers tell
 * them apart with is checks.
 */
package com.navercorp.nng.android.sdk.api.entity.community

/**
 * The body of a FeedContent, one class per ContentType.
 */
open class Content

class TextContent(val text: String?) : Content()

class PhotoContent(val imageUrl: String?, val width: Int, val height: Int) : Content()

class VideoContent(val videoUrl: String?, val thumbnailUrl: String?) : Content()

class SnipetContent(val url: String?, val title: String?) : Content()
