package inputmetrics

import viewext.dpToPx

/** Sizes of the chat page's bottom input. */
object InputMetrics {
    /** Space between the input bar and the bottom of the page. */
    @JvmStatic
    fun bottomMargin(): Int = dpToPx(8).toInt()
}
