/*
 * Creates and starts the named thread that supplies the runtime looper.
 */
package app.elrilio

import android.os.HandlerThread

internal object HandlerThreadProvider : () -> HandlerThread {
    override fun invoke(): HandlerThread = HandlerThread("elrilio-handler").apply { start() }
}
