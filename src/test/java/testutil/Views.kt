package testutil

import android.view.View
import android.view.ViewGroup

/** [view] and every view under it, depth first. */
fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
