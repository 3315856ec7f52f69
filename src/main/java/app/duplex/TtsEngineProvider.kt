/*
 * Looks up the SpeechController registered with ServiceManager on each call; the cast throws if
 * the lookup yields null or another type.
 */
package app.duplex

import com.baidu.pyramid.runtime.service.ServiceManager
import speech.SpeechController

object TtsEngineProvider: () -> SpeechController {
    override fun invoke(): SpeechController {
        return ServiceManager.getService(SpeechController.ServiceId.get()) as SpeechController
    }
}
