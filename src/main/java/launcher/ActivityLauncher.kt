/*
 * One process-wide slot, read with getPendingIntent and emptied with clearPendingIntent; reading
 * leaves the intent in place.
 */
package launcher

import android.content.Intent

/**
 * Holds an intent that waits for the main page to route it once it is created.
 */
object ActivityLauncher {
    private var pendingIntent: Intent? = null

    @JvmStatic
    fun getPendingIntent(): Intent? = pendingIntent

    @JvmStatic
    fun clearPendingIntent() {
        pendingIntent = null
    }
}
