/*
 * Declares a GET on the cafe API host, marked WEBVIEW, that yields a WebUrl for one article rather
 * than a Call. The scheme and host are exposed as static fields for Java callers.
 */
package com.navercorp.nng.android.sdk.api.service.cafe

import sdk.network.api.client.core.model.Scheme
import sdk.network.api.client.core.model.WebUrl
import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.service.annotation.WEBVIEW
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface CafeArticleService {
    @WEBVIEW(Host.CAFE_API)
    @GET("/glink/glink_open/v2/articles/{articleId}")
    fun getArticleUrl(
        @Path("articleId")articleId: Long,
        @Query("puuid")puuid: String,
        @Query("cafeId")cafeId: String,
        ): WebUrl

    companion object {
        @JvmField
        val scheme = Scheme.HTTPS
        @JvmField
        val host = Host.CAFE_API
    }
}
