/*
 * Stand-in for the payment SDK's error log (ko.ErrorLogger): writes to the platform log.
 */
package ko

import android.util.Log

object ErrorLogger {
    @JvmStatic
    fun logError(tag: String, error: Throwable) {
        Log.e(tag, error.message, error)
    }
}
