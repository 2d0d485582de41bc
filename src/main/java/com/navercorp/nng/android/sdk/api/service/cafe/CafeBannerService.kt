/*
 * Declares the cafe API GET for banners, filtered by the puuid and cafeId query parameters. The
 * result is parsed into a BannerResponse wrapped in the SDK's own Call type; scheme and host are
 * static fields.
 */
package com.navercorp.nng.android.sdk.api.service.cafe

import sdk.network.api.client.core.model.Call
import sdk.network.api.client.core.model.Scheme
import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import retrofit2.http.GET
import retrofit2.http.Query

internal interface CafeBannerService {
    @GET("/glink/glink_open/v2/banners")
    fun getBanners(
        @Query("puuid") puuid: String,
        @Query("cafeId") cafeId: String
    ): Call<BannerResponse>

    companion object {
        @JvmField
        val scheme = Scheme.HTTPS
        @JvmField
        val host = Host.CAFE_API
    }
}
