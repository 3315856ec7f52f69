package homeevent

/**
 * Tells the home screen which kind of discover page shows: 0 the no-more card.
 */
class DiscoverPageEvent(val type: Int)
