/*
 * Only the exact string "0" turns albums off; "false" or "00" leaves them on.
 */
package album

import config.ConfigStore

/**
 * The characters' intimacy albums: on unless the server's configuration ("album" module) turns them
 * off with enable 0.
 */
object AlbumConfig {
    @JvmStatic
    fun isEnabled(): Boolean = ConfigStore.getValue("album", "enable") != "0"
}
