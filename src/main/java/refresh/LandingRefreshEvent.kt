package refresh

/** Asks an open chat page to load its page again. */
class LandingRefreshEvent
