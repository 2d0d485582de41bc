/*
 * Keeps a dialog's own lifecycle in step with its host activity's lifecycle and makes its window
 * match the activity's window. Events for the dialog's registry come from two sources: the
 * dialog's own callbacks (create, attach, detach, dismiss) and the observed host
 * ON_RESUME/ON_PAUSE. Each one is forwarded only when the current state allows it, so a resume
 * reaches the registry only after the dialog is attached. The show step copies the activity's
 * window flags and immersive system-UI bits onto the dialog window. Back presses go to the view
 * stack first.
 */
package com.navercorp.nng.android.sdk.ui.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent
import com.navercorp.nng.android.sdk.R
import nng.sdk.core.impl.shared.CallbackRunnable
import nng.sdk.core.impl.shared.SdkState
import nng.sdk.core.impl.shared.ui.NavigationBarHelper
import nng.sdk.core.impl.shared.ui.SystemUiController
import nng.sdk.core.impl.shared.ui.log.TraceLogger

/**
 * 베이스 다이얼로그 클래스.
 *
 * - 다이얼로그가 설정될 액티비티의 Lifecycle 을 매개변수로 받는다.
 * - lifecycle 변경이 발생하면 다이얼로그의 lifecycle 역시 변경된다.
 * - activity != null 이면 show() 에서 액티비티 window 의 설정을 다이얼로그 window 에 적용한다.
 * - 시스템UI 와 관련된 변경을 처리하게 된다.
 */
internal abstract class BaseDialog(
    context: Context,
    private val lifecycle: Lifecycle,
    themeResId: Int
) : Dialog(context, themeResId), SystemUiController.SystemUiListener, LifecycleObserver, LifecycleOwner, ViewStackManager.StackListener {
    /**
     * Declared before the init block, so the registry already exists when the host lifecycle is
     * observed and when ViewStackManager receives it.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        TraceLogger.attach("BaseDialog")
        // If the host is already resumed, addObserver replays its events at once. onDelegateResume
        // then runs before stackManager is set, but it returns early because the registry is still
        // INITIALIZED.
        lifecycle.addObserver(this)
    }

    internal val stackManager = ViewStackManager(lifecycleRegistry).apply {
        addStackListener(this@BaseDialog)
    }
    internal val systemUi: SystemUiController = SystemUiController()

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // SDK 로드 콜백은 UI 스레드에서 호출한다.
        if (SdkState.initialized) {
            // When this runs off the main thread, the loaded callback is posted through uiHandler;
            // on the main thread it is called directly.
            if (Thread.currentThread() !== Looper.getMainLooper().thread) {
                SdkState.uiHandler.post(CallbackRunnable(SdkLoadedAction))
            } else {
                SdkLoadedAction.invoke()
            }
        }
    }

    override fun show() {
        window?.let { window ->
            getActivity()?.let { activity ->
                val activityWindow = activity.window
                window.attributes = window.attributes.apply {
                    // The activity's flags are kept and outside-touch flags are added. With
                    // FLAG_NOT_TOUCH_MODAL, touches outside the dialog go to the windows behind
                    // it.
                    flags = activityWindow.attributes.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                    // This is the dim strength behind the dialog. The default is 0.7f, and
                    // subclasses set it by overriding getDimAmount.
                    dimAmount = getDimAmount()
                    windowAnimations = R.style.CustomDialog_Animation
                }
                if(NavigationBarHelper.hasNavigationBar()) {
                    window.navigationBarColor = Color.TRANSPARENT
                }
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // activity 의 시스템 UI 상태를 가져온다.
                val systemUiVisibility = activityWindow.decorView.systemUiVisibility or
                        // The activity's current visibility bits are kept, and the navigation bar
                        // is hidden with sticky immersive mode.
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

                // show() 가 끝날 때까지 포커스를 받지 않도록 설정한다.
                window.run {
                    setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )
                    decorView.systemUiVisibility = systemUiVisibility
                }
            }
        }
        // With no window or no resolvable activity, the dialog shows with its theme defaults only.
        super.show()
        window?.run {
            // Cleared after super.show(), so the dialog can take focus and input from then on.
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    override fun dismiss() {
        super.dismiss()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Unlike the loaded callback, this runs on every dismiss, whether or not
        // SdkState.initialized is set.
        SdkState.runOnUiThread(SdkUnloadedAction)
    }

    internal open fun getDimAmount() = 0.7f

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Resume is forwarded only if the host is resumed; otherwise onDelegateResume sends it
        // once the host resumes.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onDelegateResume() {
        // This guard skips host resumes that arrive before the dialog is attached (registry below
        // STARTED).
        if (lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            window?.let { window ->
                getActivity()?.let { activity ->
                    window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onDelegatePause() {
        // Pause is sent only from RESUMED, so host pauses before attach or after detach change
        // nothing.
        if (lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Gaining focus reruns the resume path, which reapplies the immersive flags. A
            // repeated ON_RESUME leaves the registry state as it is.
            onDelegateResume()
        }
    }

    internal fun getActivity(): Activity? {
        // Only one wrapper level is unwrapped. A context wrapped twice over an activity gives
        // null.
        return context.run {
            when {
                this is ContextThemeWrapper && baseContext is Activity -> {
                    baseContext as Activity
                }
                this is ContextWrapper && baseContext is Activity -> {
                    baseContext as Activity
                }
                this is Activity -> {
                    this
                }
                else -> null
            }
        }
    }

    /**
     * The stack handles back first; the default Dialog back handling runs only when it returns
     * false.
     */
    override fun onBackPressed() { if(!stackManager.handleBackPressed()) super.onBackPressed() }

    internal object SdkLoadedAction: () -> Unit {
        override fun invoke() {
            // If no listener is set, nothing is called.
            SdkState.callbackListener?.onSdkDidLoaded()
        }
    }

    internal object SdkUnloadedAction: () -> Unit {
        override fun invoke() {
            SdkState.callbackListener?.onSdkDidUnloaded()
        }
    }
}
