package homeevent

/** The badge count [data] of the second (discover) home tab. */
class SecondBadgeEvent(val data: Int)
