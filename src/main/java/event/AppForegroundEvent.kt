package event

/** The app came to the front ([foreground] true) or went to the back. */
class AppForegroundEvent(val foreground: Boolean)
