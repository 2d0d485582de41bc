/*
 * Forwards WebView load events to a single listener after the default WebViewClient handling,
 * cutting each callback down to the view and either the URL or a numeric code. PopupTest passes
 * the popup as the listener, and a finished page there refreshes the tab indicator.
 */
package nng.sdk.core.impl.shared.web.client

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebViewClient that reports page loads and their errors to [listener].
 */
class WebViewMonitor(private val listener: WebViewListener) : WebViewClient() {

    /**
     * The favicon is dropped, and the listener sees only the view and the URL.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener.onPageStarted(view, url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        listener.onPageFinished(view, url)
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        super.onReceivedHttpError(view, request, errorResponse)
        // HTTP errors pass the response's status code, such as 404, with isHttpError true.
        listener.onReceivedHttpError(view, errorResponse.statusCode, true)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Network failures reuse the same callback with isHttpError false and a WebViewClient
        // ERROR_ code, which is negative, so listeners must check the flag before reading the code
        // as a status; both error callbacks also fire for subresources, not only for the main
        // page.
        listener.onReceivedHttpError(view, error.errorCode, false)
    }

    interface WebViewListener {
        fun onPageStarted(webView: WebView, url: String)
        fun onPageFinished(webView: WebView, url: String)
        fun onReceivedHttpError(view: WebView, statusCode: Int, isHttpError: Boolean)
    }
}
