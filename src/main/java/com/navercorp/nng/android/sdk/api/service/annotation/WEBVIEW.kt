package com.navercorp.nng.android.sdk.api.service.annotation

import com.navercorp.nng.android.sdk.api.Host

/**
 * Marks a service method that gives the URL of a page on [host] as a WebUrl, without sending a request.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class WEBVIEW(val host: Host)
