package com.navercorp.nng.android.sdk.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.ui.custom.IndicatorView
import nng.sdk.core.impl.shared.web.client.WebViewMonitor

/**
 * 팝업을 모달형태로 보여주고, 백스택(시스템 Back Button)으로 스택을 뒤로 이동할 수 있도록 Dialog 를 확장한 클래스.
 */
internal class PopupFrame(
    context: Context,
    lifecycle: Lifecycle,
    themeResId: Int
): BaseDialog(context, lifecycle, themeResId), WebViewMonitor.WebViewListener {
    private lateinit var contentView: FrameLayout
    private lateinit var backButton: ImageView
    private lateinit var closeButton: ImageView
    private lateinit var indicator: IndicatorView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before systemUi.show and the findViewById lookups below.
        setContentView(R.layout.nng_popup_frame)

        systemUi.run { show(findViewById(R.id.root), this@PopupFrame) }

        contentView = findViewById(R.id.content_view)
        backButton = findViewById(R.id.back_btn)
        closeButton = findViewById(R.id.close_btn)
        indicator = findViewById(R.id.indicator)

        // The back button goes through onBackPressed, so it pops the stack exactly like the system
        // back key.
        backButton.setOnClickListener { onBackPressed() }
        closeButton.setOnClickListener { dismiss() }
    }

    /**
     * 팝업 스택이 삽입되었을 때 호출됨.
     */
    override fun onStackPushed(stackRecord: ViewStackManager.StackRecord, currentStackSize: Int) {
        // This reads lateinit views, so a push before onCreate would throw.
        contentView.addView(stackRecord.view)
        updateControlVisibility()
    }

    /**
     * 팝업 스택이 제거되었을 때 호출됨.
     */
    override fun onStackPopped(stackRecord: ViewStackManager.StackRecord, currentStackSize: Int) {
        contentView.removeView(stackRecord.view)
        updateControlVisibility()
    }

    /**
     * 팝업 화면에 팝업에서 관리하는 다양한 기능성 버튼(예:백버튼)을 현재 스택 상태에 따라 visibility 를 조절하는 메소드.
     */
    private fun updateControlVisibility() {
        stackManager.getCurrentStack()?.let { currentStack ->
            val state = currentStack.state
            // With no current stack or no state, both controls keep their previous visibility.
            state ?: return

            // Back is shown only while there is something to pop. The indicator follows the
            // current record's tab setting.
            if (stackManager.canBack()) {
                backButton.visibility = View.VISIBLE
            } else {
                backButton.visibility = View.GONE
            }

            if (state.isRecordTabEnabled()) {
                indicator.visibility = View.VISIBLE
            } else {
                indicator.visibility = View.GONE
            }
        }
    }

    /**
     * 팝업에서 관리하는 WebView 의 페이지 요청이 시작되었을 때 호출됨.
     */
    override fun onPageStarted(webView: WebView, url: String) {
    }

    /**
     * 팝업에서 관리하는 WebView 의 페이지 요청이 성공적으로 완료되었을 때 호출됨.
     * 주로 팝업 컨트롤 버튼에 대한 visibility 를 재조절 한다.
     */
    override fun onPageFinished(webView: WebView, url: String) {
        // A finished page can change the current record's state, so visibility is recomputed.
        updateControlVisibility()
    }

    /**
     * 팝업에서 관리하는 WebView 의 페이지 요청이 실패 했을 때 호출됨.
     */
    override fun onReceivedHttpError(view: WebView, statusCode: Int, isHttpError: Boolean) {
    }

    /**
     * 커스텀기능 처리를 위해 키보드 상태가 변경될 경우 호출됨.
     */
    override fun onKeyboardStateChanged(
        isOpen: Boolean,
        windowScreenHeight: Int,
        statusBarHeight: Int,
        naviBarHeight: Int,
        anchorViewTop: Int
    ) {
        // This runs only on close. It copies the activity's flags again and forces the navigation
        // bar hidden.
        if (!isOpen) {
            // when keyboard closed, hide navigation bar explicitly
            window?.let {
                getActivity()?.run {
                    it.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
            }
        }
    }
}
