package config

/**
 * Posted on the event bus when a configuration other than the orientation changes on the main page.
 */
class ConfigurationChangedEvent
