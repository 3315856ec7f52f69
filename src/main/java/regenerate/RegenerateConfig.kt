/*
 * Reads the remote switch on every call, with no caching, so a changed config value applies to the
 * next check; any value other than "1" counts as off.
 */
package regenerate

import config.ConfigStore

/**
 * Whether "regenerate" on the chat page asks for the given query again (remote switch
 * ("chatConf", "regenerate") = "1") rather than regenerating the last turn.
 */
object RegenerateConfig {
    @JvmStatic
    fun isEnabled(): Boolean = ConfigStore.getValue("chatConf", "regenerate") == "1"
}
