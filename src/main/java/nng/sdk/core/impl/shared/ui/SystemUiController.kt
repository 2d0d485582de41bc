/*
 * Detects soft-keyboard changes from layout passes: each global layout compares the visible frame
 * with the root view's height and reports only transitions, along with the geometry a listener
 * needs to lay itself out again.
 */
package nng.sdk.core.impl.shared.ui

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

/**
 * Watches a window's root view and tells its listener when the soft keyboard opens or closes.
 */
class SystemUiController {
    /**
     * Starts as closed, so a first layout with the keyboard already up reports an opening; the
     * flag is shared by every root passed to show.
     */
    private var keyboardOpen = false

    fun show(root: View, listener: SystemUiListener) {
        // The listener is never removed, so it stays attached for as long as the view tree
        // observer lives.
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val visibleFrame = Rect()
            root.getWindowVisibleDisplayFrame(visibleFrame)
            // Example: with a height of 1000 and a visible bottom of 600, 400 pixels are covered,
            // more than 150, so the keyboard counts as open; with a bottom of 1000 nothing is
            // covered, so it counts as closed.
            val screenHeight = root.rootView.height
            // The keyboard is taken to be open when it covers more than 15% of the window.
            val isOpen = screenHeight - visibleFrame.bottom > screenHeight * 0.15
            // Only changes are reported, so repeated layouts while the keyboard stays up call
            // nothing.
            if (isOpen != keyboardOpen) {
                keyboardOpen = isOpen
                val location = IntArray(2)
                root.getLocationOnScreen(location)
                // statusBarHeight receives the visible frame's top, and anchorViewTop receives the
                // root's y position on screen.
                listener.onKeyboardStateChanged(isOpen, screenHeight, visibleFrame.top, naviBarHeight(), location[1])
            }
        }
    }

    /**
     * Returns 0 when the device has no on-screen bar or the dimension resource cannot be found.
     */
    private fun naviBarHeight(): Int {
        if (!NavigationBarHelper.hasNavigationBar()) return 0
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id != 0) resources.getDimensionPixelSize(id) else 0
    }

    interface SystemUiListener {
        fun onKeyboardStateChanged(
            isOpen: Boolean,
            windowScreenHeight: Int,
            statusBarHeight: Int,
            naviBarHeight: Int,
            anchorViewTop: Int
        )
    }
}
