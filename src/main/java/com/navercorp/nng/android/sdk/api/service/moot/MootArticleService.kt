/*
 * Declares a WEBVIEW-marked GET on the moot API host that yields a WebUrl for /posts/{articleId},
 * with communityNo as a query parameter. Scheme and host are static fields for Java callers.
 */
package com.navercorp.nng.android.sdk.api.service.moot

import sdk.network.api.client.core.model.Scheme
import sdk.network.api.client.core.model.WebUrl
import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.service.annotation.WEBVIEW
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface MootArticleService {
    @WEBVIEW(Host.MOOT_API)
    @GET("/posts/{articleId}")
    fun getArticleUrl(
        @Path("articleId")articleId: Long,
        @Query("communityNo")communityNo: String
        ): WebUrl

    companion object {
        @JvmField
        val scheme = Scheme.HTTPS
        @JvmField
        val host = Host.MOOT_API
    }
}
