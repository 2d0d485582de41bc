/*
 * Declares the moot API GET for banners of one plug home, returning a BannerResponse in the SDK
 * Call type. Scheme and host are static fields.
 */
package com.navercorp.nng.android.sdk.api.service.moot

import sdk.network.api.client.core.model.Call
import sdk.network.api.client.core.model.Scheme
import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface MootBannerService {
    @GET("/plugHomes/{loungeNo}/banners")
    fun getBanners(
        @Path("loungeNo") loungeId: Int,
        @Query("communityNo") communityNo: String
    ): Call<BannerResponse>

    companion object {
        @JvmField
        val scheme = Scheme.HTTPS
        @JvmField
        val host = Host.MOOT_API
    }
}
