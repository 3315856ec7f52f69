/*
 * Extension helpers for attaching and detaching views, converting dp with the system density and
 * setting click listeners; the named variants forward to safeAddView or setOnClickListener.
 */
package viewext

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup

/**
 * Adds [child] to this group, first detaching it from any parent it still has, so adding a view
 * that is already attached somewhere never throws. Adding a view to the group it is already in
 * leaves it where it is.
 */
fun ViewGroup.safeAddView(child: View, index: Int = -1, layoutParams: ViewGroup.LayoutParams? = null) {
    val parent = child.parent
    // The view is already a child here, so only new layout params are applied; it keeps its
    // position and index is ignored.
    if (parent === this) {
        if (layoutParams != null) child.layoutParams = layoutParams
        return
    }
    (parent as? ViewGroup)?.removeView(child)
    // An index of -1 appends at the end, as ViewGroup.addView does.
    if (layoutParams != null) addView(child, index, layoutParams) else addView(child, index)
}

/** Detaches this view from its parent, if it has one. */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/** Density-independent pixels to pixels, with the system display density. */
fun dpToPx(dp: Number): Float = dp.toFloat() * Resources.getSystem().displayMetrics.density

/** Sets a click listener given as a lambda. */
fun View.setOnClick(click: (View) -> Unit) {
    // The lambda receives the clicked view on each click.
    setOnClickListener { click(it) }
}

/** The group chat presenter's name for [safeAddView] with layout params. */
fun ViewGroup.addFullScreenView(child: View, params: ViewGroup.LayoutParams) = safeAddView(child, layoutParams = params)
