package config

/** Posted on the event bus when the server delivers new configuration (see [ConfigStore]). */
class ShareEvent
