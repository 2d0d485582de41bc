/*
 * Holds the real feed id looked up by a temporary feed id.
 */
package com.navercorp.nng.android.sdk.api.entity.community

class FeedId(val feedId: Long)
