/*
 * Declares a WEBVIEW-marked GET on the NNG web host that gives a WebUrl for one feed in a lounge,
 * with both ids as path segments. Scheme and host are static fields for Java callers.
 */
package com.navercorp.nng.android.sdk.api.service.nng

import sdk.network.api.client.core.model.Scheme
import sdk.network.api.client.core.model.WebUrl
import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.service.annotation.WEBVIEW
import retrofit2.http.GET
import retrofit2.http.Path

internal interface NNGCommunityWebService {
    @WEBVIEW(Host.NNG_WEB)
    @GET("/inapp_lounge/{loungeId}/now/{feedId}")
    fun getArticleUrl(
        @Path("loungeId")loungeId: String,
        @Path("feedId")feedId: Long
    ): WebUrl

    companion object {
        @JvmField
        val scheme = Scheme.HTTPS
        @JvmField
        val host = Host.NNG_WEB
    }
}
