/*
 * Builds a new Handler on the main thread's Looper at each call.
 */
package app.chat.duplex

import android.os.Handler
import android.os.Looper

object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
