/*
 * Stand-in for the host program's Application: it sets up the libraries that the host initialises for
 * the app before any screen opens (the Fresco image pipeline) and the services it hands to the app
 * (the web page container, the speech engine and recognizer, the background music), and the host's scheme table of
 * the app's link dispatchers and its cloud-config command listeners (the host finds them in the app's
 * build; here they are listed). It runs the app's own start-up (app.startup, which the app's
 * Application runs in the host): AppInitializer at once, PrivacyStartup once the user agreed to the
 * privacy protocol, and with it the host's cloud-config fetch (CloudConfigService).
 */
package com.baidu.searchbox.app

import android.app.Application
import app.asr.HostAsrService
import app.login.scheme.PassLoginDispatcher
import app.lifecycle2.AppGlobalLifeCycle
import app.lifecycle2.ForegroundUpdateChecker
import app.lifecycle2.ResumeStateTracker
import app.lifecycle2.SplashActivityListener
import app.simcard.CdnReplaceUpdater
import app.simcard.MobileSimcardUpdater
import app.simcard.SimcardBindAlertUpdater
import app.simcard.SimcardBindUpdater
import app.simcard.SimcardFreeProxyUpdater
import app.simcard.SimcardUpdater
import app.browser.scheme.NewBrowseDispatcher
import app.browser.scheme.ScreenDispatcher
import app.scheme.profile.CharacterProfileDispatcher
import app.scheme3.GroupLandingDispatcher
import app.startup.AppInitializer
import app.startup.PrivacyStartup
import app.tts.TtsDispatcher
import app.scheme.BetaSwitchDispatcher
import app.scheme2.CreateAbilityDispatcher
import app.scheme2.MainSchemeDispatcher
import app.share.ShareSchemeDispatcher
import app.share.banner.ScreenshotUploadListener
import app.share.banner.ShareBannerListener
import photoedit.scheme.PhotoEditDispatcher
import search.history.AggregationDispatcher
import bgm.BgmService
import browser.container.ContainerService
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.discovery.picture.LightPictureBrowserManager
import com.baidu.searchbox.picture.PictureBrowserManager
import com.baidu.searchbox.net.update.v2.CloudConfigService
import com.baidu.searchbox.net.update.v2.UpdateCommands
import com.baidu.searchbox.ng.browser.NgBrowserContainerFactory
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.facebook.drawee.backends.pipeline.Fresco
import oaid.listener.HwOaidListener
import oaid.listener.UbcStatisListener
import oaid.listener.VipOaidListener
import oaid.listener.XmOaidListener
import protocol.ProtocolAgreementHolder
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
        SchemeRouter.registerDispatcher(BetaSwitchDispatcher())
        SchemeRouter.registerDispatcher(MainSchemeDispatcher())
        SchemeRouter.registerDispatcher(CreateAbilityDispatcher())
        SchemeRouter.registerDispatcher(PassLoginDispatcher())
        // the host's cloud-config command table: the app's command listeners by command id
        UpdateCommands.register("simcard", SimcardUpdater())
        UpdateCommands.register("mobile_simcard", MobileSimcardUpdater())
        UpdateCommands.register("simcard_free_proxy", SimcardFreeProxyUpdater())
        UpdateCommands.register("simcard_bind", SimcardBindUpdater())
        UpdateCommands.register("simcard_bind_alert", SimcardBindAlertUpdater())
        UpdateCommands.register("cdn_replace", CdnReplaceUpdater())
        UpdateCommands.register("oaid_hw", HwOaidListener())
        UpdateCommands.register("oaid_xm", XmOaidListener())
        UpdateCommands.register("oaid_vip", VipOaidListener())
        UpdateCommands.register("oaid_ubc_statis", UbcStatisListener())
        UpdateCommands.register("share_banner", ShareBannerListener())
        UpdateCommands.register("screenshot_uploadubc", ScreenshotUploadListener())
        SchemeRouter.registerDispatcher(NewBrowseDispatcher())
        SchemeRouter.registerDispatcher(ShareSchemeDispatcher())
        AppInitializer(this).initialize()
        // after the agreement, the app's start-up and the host's cloud-config fetch
        ProtocolAgreementHolder.getInstance().whenAgreed {
            PrivacyStartup(this).initBoxComponents()
            CloudConfigService.fetch(this)
        }
        // the host's light picture browser ("picture"/"light_picture_browser")
        ServiceManager.registerService(PictureBrowserManager.SERVICE_REFERENCE) { LightPictureBrowserManager() }
        // The app's activity lifecycle listeners, with the host's activity framework; the update
        // check reads whether the app was in front before the global listener marks it so.
        listOf(SplashActivityListener(), ForegroundUpdateChecker(), ResumeStateTracker(), AppGlobalLifeCycle())
            .forEach { registerActivityLifecycleCallbacks(it) }
        SchemeRouter.registerDispatcher(PhotoEditDispatcher())
        // the pages' create-page link ("create/open") and clipboard link ("newsystem/writeClipboard")
        SchemeRouter.registerDispatcher(app.scheme2.OpenBrowserDispatcher())
        SchemeRouter.registerDispatcher(app.scheme2.ClipboardDispatcher())
        SchemeRouter.registerDispatcher(AggregationDispatcher())
    }
}
