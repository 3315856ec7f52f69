package discovery

/**
 * Posted when the discovery page is entered again, e.g. on coming back from a chat.
 */
class DiscoveryEnterEvent
