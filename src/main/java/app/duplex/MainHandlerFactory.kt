/*
 * Supplies a lazy-delegate initializer that builds a Handler on the main looper, plus one shared
 * instance.
 */
package app.duplex

import android.os.Handler
import android.os.Looper

class MainHandlerFactory : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())

    companion object {
        @JvmField
        val instance: MainHandlerFactory = MainHandlerFactory()
    }
}
