package app.signal

/**
 * A page's visibility changed at [time] (ms).
 */
data class VisibilityChangedEvent(val time: Long, val visible: Boolean)
