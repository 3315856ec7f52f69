package config

/**
 * Posted on the default event bus when the server delivers a new share configuration.
 */
class ShareEvent
