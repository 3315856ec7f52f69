package flowstate

/**
 * The extend state of the feed's end card: it keeps nothing of its own.
 */
class LoadMoreEvent
