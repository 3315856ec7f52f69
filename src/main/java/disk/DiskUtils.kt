package disk

import appcontext.AppContextHolder

/** Free space of the app's own storage. */
object DiskUtils {
    /** The bytes the app may still write in its files directory. */
    fun getAvailableSize(): Long = AppContextHolder.getAppContext().filesDir.usableSpace
}
