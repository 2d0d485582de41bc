/*
 * Turns a service interface into a working Retrofit client in one call to create. Every client
 * shares one OkHttpClient and the mutable baseUrlOverride, which is read only while create runs,
 * so a client keeps whatever host it was built with. After that, return and body types decide the
 * rest: WebUrlCallAdapterFactory claims only WebUrl methods marked @WEBVIEW, and GsonConverters
 * picks a Gson instance by the exact body type.
 */
package com.navercorp.nng.android.sdk.api

import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import com.navercorp.nng.android.sdk.api.service.annotation.WEBVIEW
import com.navercorp.nng.android.sdk.api.settings.GsonSingleton
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sdk.network.api.client.core.model.Scheme
import sdk.network.api.client.core.model.WebUrl
import java.lang.reflect.Type

/**
 * Creates the REST services from their interfaces: the base URL comes from the interface's static
 * `scheme` and `host`, banners are read with bannerGson and everything else with feedGson, and a
 * `@WEBVIEW` method gives its request's URL as a WebUrl.
 */
internal object ServiceFactory {
    /**
     * When set, replaces scheme, host and port of every base URL (a server on this machine).
     */
    @JvmStatic
    var baseUrlOverride: HttpUrl? = null

    /**
     * One client serves every service, so they share its connection pool and dispatcher.
     */
    private val client = OkHttpClient()

    /**
     * Lets callers write create<NNGBannerService>(); the reified type supplies the Class.
     */
    inline fun <reified T> create(): T = create(T::class.java)

    fun <T> create(service: Class<T>): T {
        // The interface must expose public static fields named scheme and host; a missing field
        // throws NoSuchFieldException and a value of the wrong type throws ClassCastException.
        val scheme = service.getField("scheme").get(null) as Scheme
        val host = service.getField("host").get(null) as Host
        val baseUrl = HttpUrl.Builder().scheme(scheme.name.lowercase()).host(host.domain).build()
        return Retrofit.Builder()
            .baseUrl(baseUrlOverride?.let { baseUrl.newBuilder().scheme(it.scheme).host(it.host).port(it.port).build() } ?: baseUrl)
            .client(client)
            .addCallAdapterFactory(WebUrlCallAdapterFactory)
            .addConverterFactory(GsonConverters)
            .build()
            .create(service)
    }

    private object WebUrlCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Returns null for every other method, so Retrofit falls through to its built-in Call
            // adapter; the URL always comes from the service's own base URL.
            if (returnType != WebUrl::class.java || annotations.none { it is WEBVIEW }) return null
            return object : CallAdapter<ResponseBody, WebUrl> {
                /**
                 * With ResponseBody as the response type, Retrofit needs no converter for these
                 * methods.
                 */
                override fun responseType(): Type = ResponseBody::class.java
                /**
                 * call.request() builds the OkHttp request without executing it, so nothing is
                 * sent; the URL carries path and query, e.g. .../articles/5?puuid=P&cafeId=C.
                 */
                override fun adapt(call: Call<ResponseBody>) = WebUrl(call.request().url.toString())
            }
        }
    }

    private object GsonConverters : Converter.Factory() {
        /**
         * Both factories are built once, the first time GsonConverters is used.
         */
        private val banner = GsonConverterFactory.create(GsonSingleton.bannerGson)
        private val feed = GsonConverterFactory.create(GsonSingleton.feedGson)

        /**
         * The match is exact: only BannerResponse goes to bannerGson, while a List of it or any
         * other type goes to feedGson. Request bodies are chosen the same way, so FeedDetail and
         * JsonArray bodies are written by feedGson.
         */
        private fun pick(type: Type) = if (type == BannerResponse::class.java) banner else feed

        override fun responseBodyConverter(
            type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
        ): Converter<ResponseBody, *>? = pick(type).responseBodyConverter(type, annotations, retrofit)

        override fun requestBodyConverter(
            type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit
        ): Converter<*, RequestBody>? = pick(type).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }
}
