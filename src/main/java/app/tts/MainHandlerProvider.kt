/*
 * Supplies a new Handler bound to the main looper on each call.
 */
package app.tts

import android.os.Handler
import android.os.Looper

// 提供主线程 Handler
object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
