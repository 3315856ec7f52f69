/*
 * Exposes the looper of the handler thread held by ElrilioManager.
 */
package elrilio

import android.os.Looper

internal object LooperProvider {

    fun get(): Looper = ElrilioManager.handlerThread().looper
}
