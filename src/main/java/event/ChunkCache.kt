package event

/**
 * Posted on the event bus to show or hide the red dot on the "my" tab.
 */
class ChunkCache(val visible: Boolean)
