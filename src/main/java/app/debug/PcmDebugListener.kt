/*
 * Logs start, pause, progress and completion of audio tasks under one tag, keyed by their sn.
 */
package app.debug

import android.util.Log
import pcm.AudioTask

class PcmDebugListener : AudioTask {
    override fun onProgress(sn: String, offset: Int) {
        Log.d("DebugPCMManager", "onProgress: $sn, $offset")
    }

    /**
     * Incoming audio bytes are neither logged nor kept.
     */
    override fun onData(sn: kotlin.String, data: kotlin.ByteArray) {

    }

    override fun onPause(sn: String) {
        Log.d("DebugPCMManager", "onPause: $sn")

    }

    override fun onStart(sn: String) {
        Log.d("DebugPCMManager", "onStart: $sn")

    }

    override fun onComplete(sn: String) {
        Log.d("DebugPCMManager", "onComplete: $sn")
    }
}
