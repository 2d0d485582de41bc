/*
 * Wraps a Kotlin lambda as a Runnable so a Handler can post it.
 */
package nng.sdk.core.impl.shared

class CallbackRunnable(private val action: () -> Unit) : Runnable {
    override fun run() = action()
}
