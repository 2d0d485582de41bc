/*
 * Declares two GETs on the NNG API host, both keyed by the loungeId query parameter. One fetches
 * the regular banner list and the other the downtime banners, and both parse into the same
 * BannerResponse type.
 */
package com.navercorp.nng.android.sdk.api.service.nng

import sdk.network.api.client.core.model.Call
import sdk.network.api.client.core.model.Scheme
import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import retrofit2.http.GET
import retrofit2.http.Query

internal interface NNGBannerService {
    @GET("/nng_main_sdk/nng_main_sdk/sdk/v1/banners")
    fun getBanners(
        @Query("loungeId") loungeId: String
    ): Call<BannerResponse>

    @GET("/nng_main_sdk/nng_main_sdk/sdk/v1/downtime")
    fun getSorryBanners(
        @Query("loungeId") loungeId: String
    ): Call<BannerResponse>

    companion object {
        @JvmField
        val scheme = Scheme.HTTPS
        @JvmField
        val host = Host.NNG_API
    }
}
