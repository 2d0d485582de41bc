package com.navercorp.nng.android.sdk.ui.base

import android.os.Build
import android.view.View
import android.webkit.WebView
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import nng.sdk.core.impl.shared.SdkState
import nng.sdk.core.impl.shared.web.client.WebViewMonitor

internal class PopupFrameView: PopupWindow(), WebViewMonitor.WebViewListener, LifecycleObserver, LifecycleOwner, ViewStackManager.StackListener {
    /**
     * Set true when the popup is dismissed on ON_PAUSE while showing, and also after
     * showAtLocation. onResume and any other dismiss clear it.
     */
    private var hide: Boolean = false

    /** Shows the popup again where showAtLocation last put it. */
    private var showAgain: (() -> Unit)? = null

    fun applySystemUiFlags(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Requires SdkState.parentActivity with a window. If either is null, !! throws
            // NullPointerException.
            val decorView = SdkState.parentActivity?.window?.decorView!!
            view.systemUiVisibility = decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Runs only when hide is set, and the flag is cleared first so it runs once per resume:
        // a popup hidden on pause is shown again, a showing one is updated.
        if (hide) {
            hide = false
            if (isShowing) update() else showAgain?.invoke()
        }
    }

    /**
     * 앱이 백그라운드로 진입하였을 때 팝업이 보여지고 있는 상태이면 팝업을 일시적으로 감추도록 설정한다.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if(isShowing) {
            dismiss()
            hide = true
        }
    }

    override fun dismiss() {
        hide = false
        super.dismiss()
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        showAgain = { showAtLocation(parent, gravity, x, y) }
        applySystemUiFlags(contentView)
        // After every show, hide is true, so the next ON_RESUME calls update() even if no pause
        // happened.
        hide = true
    }

    override fun onStackPushed(stackRecord: ViewStackManager.StackRecord, currentStackSize: Int) {

    }

    override fun onStackPopped(stackRecord: ViewStackManager.StackRecord, currentStackSize: Int) {

    }

    override fun onPageStarted(webView: WebView, url: String) {

    }

    override fun onPageFinished(webView: WebView, url: String) {

    }

    override fun onReceivedHttpError(view: WebView, statusCode: Int, isHttpError: Boolean) {

    }

    override fun getLifecycle(): Lifecycle? = null
}
