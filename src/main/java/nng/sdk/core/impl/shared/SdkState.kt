/*
 * Holds process-wide SDK settings as static fields that any caller may reassign, and routes work
 * to the main thread.
 */
package nng.sdk.core.impl.shared

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * What the SDK knows of the game that embeds it.
 */
object SdkState {
    @JvmStatic
    var initialized: Boolean = false

    /** The game's activity that the SDK's popups show over. */
    @JvmStatic
    var parentActivity: Activity? = null

    /** The game's listener for the SDK's screens being loaded and unloaded. */
    @JvmStatic
    var callbackListener: CallbackListener? = null

    /**
     * Created on first use and bound to the main looper, so everything posted to it runs on the UI
     * thread.
     */
    val uiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs [action] at once on the UI thread, else posts it there.
     */
    fun runOnUiThread(action: () -> Unit) {
        // Loopers are compared by identity. On the main thread the action runs before this call
        // returns; from any other thread it runs later, in the order it was queued.
        if (Looper.myLooper() === Looper.getMainLooper()) {
            action()
        } else {
            uiHandler.post(CallbackRunnable(action))
        }
    }

    interface CallbackListener {
        fun onSdkDidLoaded()
        fun onSdkDidUnloaded()
    }
}
