package elrilio

import android.os.HandlerThread

internal object ElrilioThreadProvider {

    fun get(): HandlerThread {
        // Every call creates and starts a new thread named elrilio-handler.
        return HandlerThread("elrilio-handler").also { it.start() }
    }
}
