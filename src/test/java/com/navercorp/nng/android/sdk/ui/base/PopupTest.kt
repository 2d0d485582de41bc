/*
 * Exercises PopupFrame and PopupFrameView under Robolectric, with a fake game that owns a
 * LifecycleRegistry and records SDK callbacks. setUp puts the activity and listener into SdkState
 * before any popup is built. showPopup then shows the frame and drains the main looper, so work
 * posted there has run before the assertions. The tests cover back handling over the view stack,
 * closing, the tab indicator, lifecycle forwarding and navigation-bar hiding around the keyboard.
 */
package com.navercorp.nng.android.sdk.ui.base

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.navercorp.nng.android.sdk.R
import com.navercorp.nng.android.sdk.ui.base.ViewStackManager.StackRecord
import com.navercorp.nng.android.sdk.ui.base.ViewStackManager.State
import nng.sdk.core.impl.shared.SdkState
import nng.sdk.core.impl.shared.ui.SystemUiController
import nng.sdk.core.impl.shared.web.client.WebViewMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PopupTest {
    /** The game's side: its activity, that activity's lifecycle and its SDK callback listener. */
    private class Game : LifecycleOwner, SdkState.CallbackListener {
        val registry = LifecycleRegistry(this)
        /**
         * Callbacks are recorded in order so whole sequences can be compared as lists.
         */
        val events = mutableListOf<String>()
        override fun getLifecycle(): Lifecycle = registry
        override fun onSdkDidLoaded() { events += "loaded" }
        override fun onSdkDidUnloaded() { events += "unloaded" }
    }

    private lateinit var activity: Activity
    /**
     * JUnit builds a new test instance per method, so each test starts with a fresh Game and an
     * empty event list.
     */
    private val game = Game()

    @Before
    fun setUp() {
        // setup() drives the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The registry starts at INITIALIZED; setting RESUMED passes through created and started,
        // sending each event to its observers.
        game.registry.currentState = Lifecycle.State.RESUMED
        // SdkState is static, so these values persist between tests, and each setUp overwrites
        // them.
        SdkState.initialized = true
        SdkState.parentActivity = activity
        SdkState.callbackListener = game
    }

    private fun showPopup() = PopupFrame(activity, game.lifecycle, 0).apply {
        show()
        // idle runs everything queued on the main looper before the popup is returned.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The infix and binds tighter than !=, so this tests the masked flag bit.
     */
    private fun navigationHidden(view: View) = view.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0

    @Test
    fun backPopsTheStackBeforeItClosesThePopup() {
        val popup = showPopup()
        val first = View(activity)
        val second = View(activity)
        popup.stackManager.push(StackRecord(first, State(false)))
        // The second record becomes current, so its view, not the first, is placed in the content
        // view.
        popup.stackManager.push(StackRecord(second, State(false)))
        val content = popup.findViewById<FrameLayout>(R.id.content_view)
        val back = popup.findViewById<View>(R.id.back_btn)
        assertSame(content, second.parent)
        // The back button shows only while a pop is possible, that is, with two or more records.
        assertEquals(View.VISIBLE, back.visibility)

        // Back pops to the first record; with one left, the button hides and the popup stays open.
        back.performClick()
        assertNull(second.parent)
        assertSame(content, first.parent)
        assertEquals(View.GONE, back.visibility)
        assertTrue(popup.isShowing)

        // Both down and up are dispatched; with one record left, the back key closes the popup
        // instead of popping.
        popup.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        popup.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(popup.isShowing)
    }

    @Test
    fun closeDismissesWithTheSdkCallbacks() {
        val popup = showPopup()
        // "loaded" has arrived once show and the looper drain are done; close then adds "unloaded"
        // and destroys the popup's own lifecycle.
        assertEquals(listOf("loaded"), game.events)
        popup.findViewById<View>(R.id.close_btn).performClick()
        assertFalse(popup.isShowing)
        assertEquals(Lifecycle.State.DESTROYED, popup.lifecycle.currentState)
        assertEquals(listOf("loaded", "unloaded"), game.events)
    }

    @Test
    fun indicatorFollowsTheCurrentRecordWhenAPageFinishes() {
        val popup = showPopup()
        val state = State(false)
        // The record starts with tabEnabled false, so the indicator is GONE.
        popup.stackManager.push(StackRecord(View(activity), state))
        val indicator = popup.findViewById<View>(R.id.indicator)
        assertEquals(View.GONE, indicator.visibility)
        // The state changes with no notice to the popup; the indicator updates only when a page
        // finishes, which WebViewMonitor forwards to the popup as its listener.
        state.tabEnabled = true
        WebViewMonitor(popup).onPageFinished(WebView(activity), "https://localhost/page")
        assertEquals(View.VISIBLE, indicator.visibility)
    }

    @Test
    fun activityLifecycleReachesThePopupOnlyWhileAttached() {
        // The activity moves before show, and these changes must not reach the popup, which stays
        // INITIALIZED.
        game.registry.currentState = Lifecycle.State.STARTED
        val popup = PopupFrame(activity, game.lifecycle, 0)
        game.registry.currentState = Lifecycle.State.RESUMED
        game.registry.currentState = Lifecycle.State.STARTED
        assertEquals(Lifecycle.State.INITIALIZED, popup.lifecycle.currentState)

        popup.show()
        shadowOf(Looper.getMainLooper()).idle()
        // After losing focus the popup sits at STARTED; from then on it follows the activity both
        // up to RESUMED and back down.
        popup.onWindowFocusChanged(false)
        assertEquals(Lifecycle.State.STARTED, popup.lifecycle.currentState)
        game.registry.currentState = Lifecycle.State.RESUMED
        assertEquals(Lifecycle.State.RESUMED, popup.lifecycle.currentState)
        game.registry.currentState = Lifecycle.State.STARTED
        assertEquals(Lifecycle.State.STARTED, popup.lifecycle.currentState)
    }

    @Test
    fun closingTheKeyboardHidesTheNavigationBarAgain() {
        val popup = showPopup()
        var visibleBottom = 1000
        val root = object : FrameLayout(activity) {
            // Overridden so the test sets the visible bottom directly.
            override fun getWindowVisibleDisplayFrame(outRect: Rect) = outRect.set(0, 0, 500, visibleBottom)
        }
        // The root has no parent, so rootView is itself and its height is 1000.
        root.layout(0, 0, 500, 1000)
        // The popup itself serves as the SystemUiListener.
        SystemUiController().show(root, popup)
        val decor = popup.window!!.decorView

        // 600 of 1000 visible leaves 400 covered, so the keyboard opens; the flags are cleared
        // first, so the check shows that opening does not hide the bar.
        visibleBottom = 600
        decor.systemUiVisibility = 0
        // The global-layout listener runs synchronously inside this call.
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertFalse(navigationHidden(decor))

        // Back to 1000 nothing is covered, the keyboard closes, and the popup hides the navigation
        // bar again.
        visibleBottom = 1000
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertTrue(navigationHidden(decor))
    }

    @Test
    fun popupFrameViewHidesWhileTheActivityIsPausedAndComesBack() {
        // A content view and a size are set before showAtLocation.
        val popupView = PopupFrameView().apply {
            contentView = View(activity)
            width = 100
            height = 100
        }
        // Added while the registry is RESUMED, so the new observer receives the catch-up events up
        // to RESUMED at once.
        game.registry.addObserver(popupView)
        popupView.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        assertTrue(navigationHidden(popupView.contentView))
        assertTrue(popupView.isShowing)

        // Dropping to STARTED hides the view, and going back to RESUMED shows it again.
        game.registry.currentState = Lifecycle.State.STARTED
        assertFalse(popupView.isShowing)
        game.registry.currentState = Lifecycle.State.RESUMED
        assertTrue(popupView.isShowing)
    }
}
