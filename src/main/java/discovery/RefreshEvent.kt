package discovery

/**
 * Asks the discovery list to load its first page again.
 */
class RefreshEvent
