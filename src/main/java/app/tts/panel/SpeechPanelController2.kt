/*
 * Creates and holds the digital-human speech panel and the services around it. synthesize enters a
 * live room for a PelraLix model, and on success TtsCallback stores the returned bridge in
 * provider. createPanel, getTtsConfig, createRenderService and getModelKey then prefer that bridge
 * over local defaults. The duplex and fallback panels are built lazily on first access.
 */
package app.tts.panel

import android.app.Activity
import android.preference.PreferenceManager
import app.chat.duplex.ChatDuplexConfig
import app.chat4.PelraLix
import app.duplex.DuplexBaseService
import app.duplex.DuplexService
import app.duplex.PanelTtsService
import app.duplex.RenderSession
import app.duplex.TtsService
import app.overlay.FlagHolder
import appcontext.AppContextHolder
import bridge.ChatBridge
import com.baidu.searchbox.config.AppConfig
import com.baidu.xiaoyan.chat.landing.panel.service.PanelRenderService
import kotlinx.coroutines.suspendCancellableCoroutine
import landing.presenter.actions.LandingInfo
import liveroom.LiveRoomClient
import org.json.JSONObject
import render.RenderService
import speech.SpeechPanel
import ttsconfig.TtsConfig
import kotlin.coroutines.resume

/**
 * 数字人讲解面板控制器
 * 管理数字人讲解面板的创建。
 *
 */
class SpeechPanelController2 {
    /** 当前数字人 */
    var currentModel: PelraLix? = null

    /**
     * Null until a live-room enter succeeds; while null, each delegating getter uses its local
     * default.
     */
    var provider: ChatBridge? = null

    private var panel: SpeechPanel? = null

    var settings: ChatDuplexConfig.Settings? = null

    var panelFactory: (() -> Any)? = null

    /**
     * The duplex choice is fixed at first access and never rebuilt.
     */
    private val duplexPanel: DuplexService by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED, TtsPanelFactory(this)
    )

    fun getTtsConfig(): TtsConfig {
        return provider?.getTtsConfig() ?: RenderSession()
    }

    /**
     * 创建数字人渲染服务。
     */
    fun createRenderService(cloudEnable: Boolean): RenderService {
        return provider?.createRenderService() ?: PanelRenderService(cloudEnable)
    }

    /**
     * A visible PelraLix gets the provider's panel, and any other model gets PanelTtsService or
     * TtsService depending on duplex mode. A null provider or null panel falls through the elvis
     * to TtsService, so the result is never null.
     */
    fun createPanel(activity: Activity, model: LandingInfo?): SpeechPanel {
        val digital = model as? PelraLix
        panel = if (digital?.isVisible() ?: false) {
            provider?.createPanel()
        } else {
            if (!DuplexConfig.isDuplexEnabled()) {
                PanelTtsService(activity, model)
            } else {
                TtsService(activity, model, this)
            }
        } ?: TtsService(activity, model,  this)
        return panel!!
    }

    fun getDuplexPanel(): DuplexService {
        return duplexPanel
    }

    /**
     * Returns an empty string when there is no provider or it has no key.
     */
    fun getModelKey(): String {
        provider?.getModelKey()?.let { return it }
        return ""
    }

    /**
     * The host override is read only in debug builds; release builds always return null.
     */
    fun getLiveHost(): String? {
        return if (AppConfig.isDebug()) {
            PreferenceManager
                .getDefaultSharedPreferences(AppContextHolder.getContext())
                ?.getString("live_host", null)
        } else null
    }

    private val fallbackPanel: DuplexBaseService by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED, FallbackPanelFactory
    )

    fun getFallbackPanel(): DuplexBaseService {
        return fallbackPanel
    }

    /**
     * Builds the TTS JSON from model, or from currentModel when model is null. Each voice field
     * tries pose.voice, then pose, then a fixed default, skipping empty strings: voice.per "" with
     * pose.per "A" gives "A".
     */
    fun buildTtsParams(model: PelraLix? = null, text: String? = null): JSONObject {
        val targetModel = model ?: currentModel
        val perObj = JSONObject()
        perObj.put("pdt", "10170")
        perObj.put(
            "per",
            targetModel?.pose?.voice?.per?.takeIf { it.isNotEmpty() }
                ?: targetModel?.pose?.per?.takeIf { it.isNotEmpty() } ?: "7014"
        )
        val defCtrl =
            "{\"sampling_rate\":24000,\"mid\":\"10324_9177d8db-f4d2-4c75-8f21-53f4f07f5bb4\"}"
        perObj.put(
            "audio_ctrl",
            targetModel?.pose?.voice?.audioCtrl?.takeIf { it.isNotEmpty() }
                ?: targetModel?.pose?.audioCtrl?.takeIf { it.isNotEmpty() } ?: defCtrl
        )
        perObj.put("spd", ChatUtils.getSpeed(targetModel))
        // Null text is sent as an empty string.
        perObj.put("text_ctrl", text ?: "")
        return perObj
    }

    fun isAvailable(): Boolean {
        return currentModel?.isVisible() ?: false
    }

    /**
     * Resumes with false at once for a non-PelraLix, offline or unrenderable model; otherwise it
     * stays suspended until TtsCallback resumes it with the enter result.
     */
    suspend fun synthesize(model: LandingInfo, resetModelOnError: Boolean): Boolean {
        return suspendCancellableCoroutine { cont ->
            if (model !is PelraLix) {
                cont.resume(false)
                return@suspendCancellableCoroutine
            }
            val duplexEnabled = DuplexConfig.isDuplexEnabled()
            // Rendering is allowed if the flag source is enabled or duplex mode is on.
            val canRender =
                FlagHolder.getFlagSource().isEnabled()
                        || duplexEnabled
            if (!model.isLiveOnline() || !canRender) {
                model.liveEnabled = false
                cont.resume(false)
                return@suspendCancellableCoroutine
            }
            getLiveHost()?.let {
                LiveRoomClient.setHost(it)
            }
            // currentModel is set before enter, so it stays set even when the callback reports an
            // error.
            currentModel = model
            // This 24000 matches the sampling_rate in the default audio_ctrl.
            LiveRoomClient().enter(
                ChatUtils.getRequestId(),
                model.appId,
                "",
                model.roleId,
                buildTtsParams(model).toString(),
                24000,
                1,
                TtsCallback(
                    this,
                    model,
                    cont,
                    resetModelOnError,
                )
            )
        }
    }

    /**
     * Does nothing until createPanel has run.
     */
    fun dismissPanel() {
        panel?.dismiss(AppContextHolder.getAppContext(), true, false)
    }

    /**
     * Null is ignored. A non-PelraLix clears currentModel but is still passed to a TtsService
     * panel.
     */
    fun setModel(model: LandingInfo?) {
        if (model == null) return
        val digital = model as? PelraLix
        currentModel = digital
        (panel as? TtsService)?.model = model
    }
}
