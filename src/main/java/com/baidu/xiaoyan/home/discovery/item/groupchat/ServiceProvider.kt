/*
 * Supplier that fetches the SpeechController service registered under TtsSpeechController's
 * reference from ServiceManager on each call, then casts the result.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import com.baidu.pyramid.runtime.service.ServiceManager

import speech.SpeechController
import speech.TtsSpeechController

object ServiceProvider : () -> SpeechController {
    override fun invoke(): SpeechController {
        return ServiceManager.getService<SpeechController>(TtsSpeechController.reference()) as SpeechController
    }
}
