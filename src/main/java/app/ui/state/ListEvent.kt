package app.ui.state

/**
 * Sealed, so a when over list events can be exhaustive.
 */
sealed class ListEvent {
    /** A list's first page loaded again over the rows it shows. */
    object Update : ListEvent()
}
