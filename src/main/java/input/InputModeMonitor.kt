/*
 * Reports soft-keyboard height changes for an activity. It listens to global layouts of the decor
 * view and measures how much of the window's bottom is covered. attach must come before any
 * report, and detach stops them. Only changes in height are passed on.
 */
package input

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Watches an activity's keyboard: [onChange] gets (1, keyboard height) when it shows and
 * (0, 0) when it hides.
 */
class InputModeMonitor {
    var onChange: ((Int, Int) -> Unit)? = null

    private var lastHeight = 0
    private var root: View? = null
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { check() }

    fun attach(activity: Activity) {
        root = activity.window.decorView.also { it.viewTreeObserver.addOnGlobalLayoutListener(layoutListener) }
    }

    fun detach(activity: Activity) {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        root = null
    }

    private fun check() {
        val view = root ?: return
        val frame = Rect()
        view.getWindowVisibleDisplayFrame(frame)
        // The stable bottom inset is taken off so the navigation bar is not counted as keyboard.
        // Before API 23 it is taken as 0.
        val navBar = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) view.rootWindowInsets?.stableInsetBottom ?: 0 else 0
        // For example, a 2400 px root, a visible frame ending at 1500 and a 120 px inset give 780.
        // A negative result is clamped to 0.
        val height = (view.rootView.height - frame.bottom - navBar).coerceAtLeast(0)
        // Repeated layouts with the same height stay quiet, so a hide is reported once as (0, 0).
        if (height != lastHeight) {
            lastHeight = height
            onChange?.invoke(if (height > 0) 1 else 0, height)
        }
    }

    companion object {
        /** Closes the keyboard the page's [view] holds. */
        fun release(view: View) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
