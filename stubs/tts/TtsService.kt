/*
 * Stand-in for the host's speech-output service (reached through ServiceManager). The chat page only
 * releases it when it closes; the real engine frees its synthesizer there, this one just records it.
 */
package tts

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.pyramid.runtime.service.ServiceReference

class TtsService {
    var isReleased = false
        private set

    fun release() {
        isReleased = true
    }

    companion object {
        private val REFERENCE = ServiceReference("xiaoyan", "tts")

        init {
            ServiceManager.registerService(REFERENCE) { TtsService() }
        }

        @JvmStatic
        fun reference(): ServiceReference = REFERENCE
    }
}
