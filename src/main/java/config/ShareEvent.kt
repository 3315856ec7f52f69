package config

/** Posted on the event bus when the server-pushed configuration in [ConfigStore] has changed. */
class ShareEvent
