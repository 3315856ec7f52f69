/*
 * Looks up the SpeechController in ServiceManager by its service id at each call; the cast throws
 * if the lookup returns null or another type.
 */
package app.chat.duplex

import com.baidu.pyramid.runtime.service.ServiceManager
import speech.SpeechController

object ServiceProvider : () -> SpeechController {
    override fun invoke(): SpeechController {
        return ServiceManager.getService(SpeechController.ServiceId.serviceId()) as SpeechController
    }
}
