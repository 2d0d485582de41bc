/*
 * Holds one page of feeds, each an id with its typed contents.
 */
package com.navercorp.nng.android.sdk.api.entity.community

/**
 * One page of a quick menu's feeds.
 */
class FeedContainer(val feeds: List<Feed>?) {

    class Feed(val feedId: Long, val contents: List<FeedContent>?)
}
