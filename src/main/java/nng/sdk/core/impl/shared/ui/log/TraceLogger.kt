/*
 * Writes debug logcat lines under the fixed tag NNGTrace.
 */
package nng.sdk.core.impl.shared.ui.log

import android.util.Log

object TraceLogger {
    private const val TAG = "NNGTrace"

    /**
     * Logs that the component named [tag] was created.
     */
    fun attach(tag: String) {
        Log.d(TAG, "attach: $tag")
    }
}
