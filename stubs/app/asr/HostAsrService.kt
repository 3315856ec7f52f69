/*
 * Stand-in for the host's speech-recognition service (reached through ServiceManager under
 * AsrServiceHolder.asrService): the microphone and the speech server behind it. It keeps whether it
 * records and the listener of the running recording, and tells that listener when a recording starts
 * and when it is cancelled; with no microphone and no speech server it never hears or recognizes
 * anything.
 */
package app.asr

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.pyramid.runtime.service.ServiceReference
import org.json.JSONObject

class HostAsrService : AsrRecognizer {
    private var recording = false
    private var listener: AsrListener? = null

    /** The parameters of the running recording (null while none runs). */
    var startParams: AsrStartParams? = null
        private set

    /** Whether the app started the service (its start-up after the privacy agreement does). */
    var initialized = false
        private set

    override fun init() {
        initialized = true
    }

    override fun sendParams(key: String?, params: JSONObject?) {}

    override fun startWithListener(asrStartParams: AsrStartParams, asrListener: AsrListener) {
        startParams = asrStartParams
        listener = asrListener
        recording = true
        asrListener.recordStart()
    }

    override fun startRecord() {
        recording = true
        listener?.recordStart()
    }

    override fun feedAudio(data: ByteArray?, length: Int) {}

    override fun stopRecord() {
        recording = false
        startParams = null
    }

    override fun cancelRecord() {
        val wasRecording = recording
        recording = false
        startParams = null
        if (wasRecording) listener?.recordCancel(true)
    }

    override fun release() {
        listener = null
    }

    override fun isRecording(): Boolean = recording

    override fun interrupt() {}

    companion object {
        init {
            ServiceManager.registerService(AsrServiceHolder.asrService) { HostAsrService() }
        }

        /** The reference the service is registered under. */
        @JvmStatic
        fun reference(): ServiceReference = AsrServiceHolder.asrService
    }
}
