/*
 * Stand-in for the host account SDK's soft-keyboard helper (com.baidu.android.app.account.utils):
 * opens the keyboard for a view and tells a listener when the keyboard shows or hides, from the
 * window's visible frame.
 */
package com.baidu.android.app.account.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class SoftInputHelper {
    private var view: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /** Whether the window covers the whole screen, so the keyboard overlaps the content. */
    var isFullScreen = false
        private set

    /** [listener] gets (shown, keyboard height, view offset) each time the keyboard shows or hides. */
    fun attach(view: View?, listener: (Boolean, Int, Int) -> Unit) {
        view ?: return
        detach()
        this.view = view
        var shown = false
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect().also { view.getWindowVisibleDisplayFrame(it) }
            val screenHeight = view.rootView.height
            isFullScreen = frame.top == 0
            val imeHeight = screenHeight - frame.bottom
            val nowShown = imeHeight > screenHeight / 4
            if (nowShown != shown) {
                shown = nowShown
                val location = IntArray(2).also { view.getLocationInWindow(it) }
                listener(nowShown, if (nowShown) imeHeight else 0, location[1] + view.height - frame.bottom)
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun detach() {
        layoutListener?.let { view?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        view = null
    }

    companion object {
        @JvmStatic
        fun showSoftInput(view: View?) = openSoftInput(view)

        @JvmStatic
        fun openSoftInput(view: View?) {
            view ?: return
            view.requestFocus()
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
