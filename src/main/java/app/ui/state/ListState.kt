package app.ui.state

/**
 * Both statuses default to ListEventRetry when not given.
 */
data class ListState (
    val uiStatus: ListEvent = ListEventRetry,
    val lastUIStatus: ListEvent = ListEventRetry
) {
    // Only the current status takes part in equality; the last status is ignored.
    override fun equals(other: Any?): Boolean = (other as? ListState)?.uiStatus == uiStatus
}
