/*
 * Reads the platform's own config_showNavigationBar flag from the system resources.
 */
package nng.sdk.core.impl.shared.ui

import android.content.res.Resources

object NavigationBarHelper {
    /**
     * Whether the device shows an on-screen navigation bar.
     */
    fun hasNavigationBar(): Boolean {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        // An id of 0 means the resource was not found, so false is returned without calling
        // getBoolean.
        return id != 0 && resources.getBoolean(id)
    }
}
