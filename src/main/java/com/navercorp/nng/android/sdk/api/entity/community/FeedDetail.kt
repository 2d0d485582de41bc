package com.navercorp.nng.android.sdk.api.entity.community

/**
 * A feed to write: the temporary feed id it is known by until written, and its contents.
 */
class FeedDetail(val tempFeedId: Long, val contents: List<FeedContent>)
