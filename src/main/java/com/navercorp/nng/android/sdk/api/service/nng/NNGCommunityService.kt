/*
 * Declares the NNG API community endpoints for one lounge: paging a quick menu's feed by offset,
 * turning a temporary feed id into a FeedId, checking whether the lounge category is writable, and
 * posting a FeedDetail as a new feed. Each annotated method returns the SDK Call type. The write
 * call is typed Void, so any response body is not parsed.
 */
package com.navercorp.nng.android.sdk.api.service.nng

import sdk.network.api.client.core.model.Call
import sdk.network.api.client.core.model.Scheme
import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.entity.community.FeedContainer
import com.navercorp.nng.android.sdk.api.entity.community.FeedDetail
import com.navercorp.nng.android.sdk.api.entity.community.FeedId
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface NNGCommunityService {

    fun getArticlesList()

    @GET("/nng_main_sdk/nng_main_sdk/sdk/quickMenu/{quickMenuId}/now")
    fun getArticles(
        @Path("quickMenuId") quickMenuId: Int,
        @Query("loungeId") loungeId: String,
        @Query("offset") offset: Int
    ): Call<FeedContainer>

    fun getCaptureEnable()

    @GET("/nng_main_sdk/nng_main_sdk/nng_main/v1/community/lounge/{loungeId}/tempFeed/{tempFeedId}/feedId")
    fun getFeedId(
        @Path("loungeId")loungeId: String,
        @Path("tempFeedId")tempFeedId: Long
    ): Call<FeedId>

    @GET("/nng_main_sdk/nng_naver_sdk/nng_main/v1/community/lounge/{loungeId}/now")
    fun getWritableCategory(
        @Path("loungeId") loungeId: String
    ): Call<Boolean>

    @POST("/nng_main_sdk/nng_naver_sdk/nng_main/v1/community/lounge/{loungeId}")
    fun writeFeed(
        @Path("loungeId")loungeId: String,
        @Body feedDetail: FeedDetail
    ): Call<Void>

    companion object {
        @JvmField
        val scheme = Scheme.HTTPS
        @JvmField
        val host = Host.NNG_API
    }
}
