/*
 * Declares one parameterless GET on the NNG API host, on the getMyUserId profile path, that
 * returns a String in the SDK Call type.
 */
package com.navercorp.nng.android.sdk.api.service.nng

import sdk.network.api.client.core.model.Call
import sdk.network.api.client.core.model.Scheme
import com.navercorp.nng.android.sdk.api.Host
import retrofit2.http.GET

internal interface NNGProfileService {
    @GET("/nng_main_sdk/nng_naver_sdk/nng_main/v1/profile/getMyUserId")
    fun getUserId(): Call<String>

    companion object {
        @JvmField
        val scheme = Scheme.HTTPS
        @JvmField
        val host = Host.NNG_API
    }
}
