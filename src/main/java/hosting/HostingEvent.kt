package hosting

/** Posted when hosting (the character carries on talking by itself) is asked for. */
class HostingEvent
