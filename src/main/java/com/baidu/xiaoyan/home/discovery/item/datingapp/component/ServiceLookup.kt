/*
 * Looks up the SpeechController in ServiceManager by its service id; a null lookup stays null, but
 * an object of another type makes the cast throw.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import com.baidu.pyramid.runtime.service.ServiceManager
import speech.SpeechController

internal object ServiceLookup : Function0<SpeechController?> {
    override fun invoke(): SpeechController? {
        return ServiceManager.getService(SpeechController.ServiceId.get()) as SpeechController?
    }
}
