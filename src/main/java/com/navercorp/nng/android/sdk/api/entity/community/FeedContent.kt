package com.navercorp.nng.android.sdk.api.entity.community

/**
 * One content of a feed; [content] is typed by [contentType] (see FeedContentDeserializer).
 */
class FeedContent(val content: Content?, val contentType: String)
