/*
 * Two helpers over a view's resources: a dimension converted to whole pixels, and a color resource
 * set as the text color.
 */
package kz

import android.view.View
import android.widget.TextView

/** Reads a view's resources. */
object ViewFinder {
    @JvmStatic
    fun getDimenPx(view: View, dimenRes: Int): Int = view.resources.getDimensionPixelSize(dimenRes)

    @JvmStatic
    fun setTextColorRes(view: TextView, colorRes: Int) {
        view.setTextColor(view.context.getColor(colorRes))
    }
}
