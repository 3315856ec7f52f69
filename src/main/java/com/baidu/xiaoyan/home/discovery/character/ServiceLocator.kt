/*
 * Fetches the SpeechController from the service manager on each invoke; the cast throws if the
 * lookup returns anything else.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.pyramid.runtime.service.ServiceManager
import speech.SpeechController

object ServiceLocator : () -> SpeechController {
    override fun invoke(): SpeechController {
        return ServiceManager.getService(SpeechController.serviceReference) as SpeechController
    }
}
