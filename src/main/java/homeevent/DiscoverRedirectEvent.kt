package homeevent

/** Asks for the discover tab of the main page. */
class DiscoverRedirectEvent
