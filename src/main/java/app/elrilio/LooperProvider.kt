/*
 * Reads the looper, creating and starting the handler thread first if needed.
 */
package app.elrilio

import android.os.Looper

internal object LooperProvider : () -> Looper {
    override fun invoke(): Looper = ElrilioRuntime.getHandlerThread().looper
}
