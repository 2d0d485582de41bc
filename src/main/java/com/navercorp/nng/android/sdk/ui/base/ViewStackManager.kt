/*
 * Keeps the screens a popup opens as a list used as a stack, and tells each registered listener
 * after every push or pop, passing the record and the new size. A listener added later is not told
 * about earlier pushes. Back never pops the bottom record, so once something is pushed, back
 * presses never empty the stack.
 */
package com.navercorp.nng.android.sdk.ui.base

import android.view.View
import androidx.lifecycle.Lifecycle

/**
 * The stack of screens a popup shows; the last pushed record is the current one.
 */
internal class ViewStackManager(@Suppress("unused") private val lifecycle: Lifecycle) {
    private val stack = ArrayList<StackRecord>()
    private val listeners = ArrayList<StackListener>()

    fun push(stackRecord: StackRecord) {
        stack.add(stackRecord)
        // The listeners run after the add, so the size already counts the new record: the first
        // push reports 1.
        listeners.forEach { it.onStackPushed(stackRecord, stack.size) }
    }

    /**
     * Pops the current record while there is one below it; returns whether it did.
     */
    fun handleBackPressed(): Boolean {
        // With fewer than two records the back press is not consumed and false is returned,
        // leaving the caller to handle it; PopupTest shows the popup then closes.
        if (!canBack()) return false
        val popped = stack.removeAt(stack.lastIndex)
        // The size reported is the size after removal: popping from 2 reports 1.
        listeners.forEach { it.onStackPopped(popped, stack.size) }
        return true
    }

    fun canBack() = stack.size > 1

    /**
     * This is null only before the first push, since back never removes the last record.
     */
    fun getCurrentStack(): StackRecord? = stack.lastOrNull()

    fun addStackListener(listener: StackListener) {
        listeners.add(listener)
    }

    class StackRecord(val view: View, val state: State? = null)

    /**
     * What a screen tells of itself: whether its tab indicator shows.
     */
    class State(var tabEnabled: Boolean) {
        fun isRecordTabEnabled() = tabEnabled
    }

    interface StackListener {
        fun onStackPushed(stackRecord: StackRecord, currentStackSize: Int)
        fun onStackPopped(stackRecord: StackRecord, currentStackSize: Int)
    }
}
