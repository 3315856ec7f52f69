package homeevent

/**
 * Asks for more characters of the feed to be unlocked.
 */
object BusinessParamsBuilder
