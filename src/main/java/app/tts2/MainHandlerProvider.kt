/*
 * Supplies a newly built Handler on the main looper each time it is invoked, through one shared
 * provider instance.
 */
package app.tts2

import android.os.Handler
import android.os.Looper

internal class MainHandlerProvider: () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())

    companion object {
        val instance = MainHandlerProvider()
    }
}
