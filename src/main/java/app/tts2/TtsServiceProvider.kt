/*
 * Fetches the SpeechController from the ServiceManager on every call and reuses one shared
 * provider instance.
 */
package app.tts2

import com.baidu.pyramid.runtime.service.ServiceManager
import speech.SpeechController

internal class TtsServiceProvider: () -> SpeechController {
    /**
     * The cast throws if the lookup returns null or another type.
     */
    override fun invoke(): SpeechController = ServiceManager.getService(SpeechController.serviceHolder.getService()) as SpeechController

    companion object {
        val instance = TtsServiceProvider()
    }
}
