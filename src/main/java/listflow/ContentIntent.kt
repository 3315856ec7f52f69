package listflow

import component.ComponentIntent

/**
 * What the content of a flow list reacts to.
 */
sealed class ContentIntent : ComponentIntent {
    /** A page was selected. */
    data class SelectionState(val position: Int) : ContentIntent()

    /** The list's scroll state changed (0 idle, 1 dragging, 2 settling). */
    data class ScrollState(val state: Int) : ContentIntent()

    /** The list reached its end: load the next page. */
    object DefaultEditSelectModel : ContentIntent()

    /** The list was pulled to refresh. */
    object BlankEditSelectModel : ContentIntent()
}
