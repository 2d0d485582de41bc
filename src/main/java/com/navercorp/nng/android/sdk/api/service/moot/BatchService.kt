/*
 * Declares one POST to /batch on the moot API host that sends a JSON array as the body and returns
 * Retrofit's own Call holding an untyped list.
 */
package com.navercorp.nng.android.sdk.api.service.moot

import sdk.network.api.client.core.model.Scheme
import com.google.gson.JsonArray
import com.navercorp.nng.android.sdk.api.Host
import retrofit2.http.Body
import retrofit2.Call
import retrofit2.http.POST

internal interface BatchService {

    @POST("/batch")
    fun getBanners(
        @Body body: JsonArray
    ): Call<List<Any>>

    companion object {
        @JvmField
        val scheme = Scheme.HTTPS
        @JvmField
        val host = Host.MOOT_API
    }
}
