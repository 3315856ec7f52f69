/*
 * Resolves a theme attribute to its final value, following references, and uses that value's data
 * as the background colour.
 */
package ui

import android.util.TypedValue
import android.view.View

/**
 * Paints this view's background with the colour the current theme gives [attrRes]; a theme
 * without it leaves the background as it is.
 */
fun View.applyColor(attrRes: Int) {
    val value = TypedValue()
    if (context.theme.resolveAttribute(attrRes, value, true)) {
        setBackgroundColor(value.data)
    }
}
