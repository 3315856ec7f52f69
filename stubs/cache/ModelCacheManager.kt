/*
 * Stand-in for the digital-human renderer's player cache: hands out the renderer's licence player.
 * The renderer's engine and its licence server cannot be had here, so the player it creates asks
 * for its licence and is always refused: no key is made and nothing passes the check.
 */
package cache

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import app.asr.ErrorData
import app.asr.ReportCodes
import app.tts.PlayTask
import asr.AsrPlayer
import com.baidu.searchbox.components.digitalhuman.service.error.ErrorType

class ModelCacheManager private constructor() {

    /** A new licence player for [licenseKey] and the licence file [licenseFile]. */
    fun createPlayer(licenseKey: String, licenseFile: String): AsrPlayer = LicensePlayer(licenseKey, licenseFile)

    /** The renderer's player: it renders nothing until its licence is granted, which never happens here. */
    private class LicensePlayer(val licenseKey: String, val licenseFile: String) : AsrPlayer {
        private var callback: AsrPlayer.CallBack? = null
        private val handler = Handler(Looper.getMainLooper())

        override fun init(application: Application, rootView: FrameLayout) {
            // The licence answer comes on the main thread after the call, as the renderer's did.
            handler.post {
                callback?.onError(ErrorData(ErrorType.LICENSE, ReportCodes.code0101, "license refused: $licenseFile", isFatal = true))
            }
        }

        override fun setCallback(callback: AsrPlayer.CallBack?) {
            this.callback = callback
        }

        override fun feedChunk(task: PlayTask, data: ByteArray) {}

        override fun reset() {}

        override fun stop() {}

        override fun pause() {}

        override fun resume() {}

        override fun release() {
            callback = null
            handler.removeCallbacksAndMessages(null)
        }
    }

    companion object {
        private val instance = ModelCacheManager()

        @JvmStatic
        fun getInstance(): ModelCacheManager = instance
    }
}
