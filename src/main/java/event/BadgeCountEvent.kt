package event

/**
 * Posted on the event bus with the number of unread messages to show on the "home" tab.
 */
class BadgeCountEvent(val count: Int)
