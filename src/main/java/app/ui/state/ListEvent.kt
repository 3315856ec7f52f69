package app.ui.state

/**
 * Sealed, so a when over list events can be exhaustive.
 */
sealed class ListEvent
