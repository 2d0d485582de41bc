package com.navercorp.nng.android.sdk.api.service.moot

import sdk.network.api.client.core.model.Scheme
import com.google.gson.i
import com.navercorp.nng.android.sdk.api.Host
import rest.http.Body
import rest.RestCall
import rest.http.GET

internal interface BatchService {

    /**
     * Results arrive as an untyped List<Any>, so callers must check each element's type.
     */
    @GET("/batch")
    fun getBanners(
        @Body body: i
    ): RestCall<List<Any>>

    companion object {
        @JvmField
        val scheme = Scheme.HTTPS
        @JvmField
        val host = Host.MOOT_API
    }
}
