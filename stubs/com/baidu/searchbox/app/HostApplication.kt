/*
 * Stand-in for the host program's Application: it sets up the libraries that the host initialises for
 * the app before any screen opens (the Fresco image pipeline) and the services it hands to the app
 * (the web page container, the speech engine and recognizer, the background music), and the host's scheme table of
 * the app's link dispatchers (the host finds them in the app's build; here they are listed).
 */
package com.baidu.searchbox.app

import android.app.Application
import app.asr.HostAsrService
import app.browser.scheme.ScreenDispatcher
import app.scheme.profile.CharacterProfileDispatcher
import app.scheme3.GroupLandingDispatcher
import app.tts.TtsDispatcher
import bgm.BgmService
import browser.container.ContainerService
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.ng.browser.NgBrowserContainerFactory
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.facebook.drawee.backends.pipeline.Fresco
import speech.TtsSpeechController

open class HostApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
        ServiceManager.registerService(ContainerService.containerReference) { NgBrowserContainerFactory() }
        // The speech and background-music services register themselves under their references.
        TtsSpeechController.reference()
        HostAsrService.reference()
        BgmService.reference()
        SchemeRouter.registerDispatcher(CharacterProfileDispatcher())
        SchemeRouter.registerDispatcher(GroupLandingDispatcher())
        SchemeRouter.registerDispatcher(ScreenDispatcher())
        // The pages' speech ("newtts"): its later events go to the page that sent the last link.
        SchemeRouter.registerDispatcher(TtsDispatcher().apply {
            setCallback { SchemeRouter.caller?.handleSchemeDispatchCallback(it.callback ?: "", it.data.toString()) }
        })
    }
}
