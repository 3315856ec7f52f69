/*
 * Stand-in for the host voice-record SDK's worker (recordthread): one background thread whose handler
 * runs the flow's requests.
 */
package recordthread

import android.os.Handler
import android.os.HandlerThread

class RecordHandlerHolder private constructor() {
    private val thread = HandlerThread("lyrebird_record").apply { start() }
    val handler = Handler(thread.looper)

    companion object {
        private val holder by lazy { RecordHandlerHolder() }

        @JvmStatic
        fun getInstance(): RecordHandlerHolder = holder
    }
}
