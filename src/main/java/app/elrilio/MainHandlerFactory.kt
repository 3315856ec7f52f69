/*
 * Supplies a Handler bound to the main looper, for use with lazy.
 */
package app.elrilio

import android.os.Handler
import android.os.Looper

object MainHandlerFactory :() -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
