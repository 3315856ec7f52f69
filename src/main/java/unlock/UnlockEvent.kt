package unlock

/**
 * Posted when more characters of the feed were unlocked.
 */
class UnlockEvent
