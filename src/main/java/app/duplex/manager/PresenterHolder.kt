/*
 * Supplies the speech-recognition, LLM and TTS services for a panel, picking the duplex or the
 * plain panel variant of each by DuplexConfig.isDuplexEnabled(). The recognition and LLM services
 * are built lazily on first use, and the TTS presenter is built once and then cached. The duplex
 * recognition and TTS services receive this holder itself.
 */
package app.duplex.manager

import android.app.Activity
import app.character2.CharacterModel
import app.chat2.DuplexDataListener
import app.duplex.DuplexAsrService
import app.duplex.DuplexLLMService
import app.duplex.DuplexTtsService
import app.duplex.LlmPanelService
import app.duplex.PanelAsrService
import app.duplex.PanelTtsService
import appcontext.AppContextHolder
import app.tts.panel.DuplexConfig
import landing.presenter.actions.LandingInfo
import ttsservice.TtsService

class PresenterHolder {
    /**
     * The duplex flag is read only on the first access, so a later change to it does not swap a
     * service that already exists.
     */
    private val lazyPrimary: Lazy<PanelAsrService> = lazy {
        if (DuplexConfig.isDuplexEnabled()) DuplexAsrService(this) else PanelAsrService()
    }
    private val lazySecondary: Lazy<LlmPanelService> = lazy {
        if (DuplexConfig.isDuplexEnabled()) DuplexLLMService() else LlmPanelService()
    }

    var listener: DuplexDataListener? = null
    var factory: (() -> Any?)? = null
    private var cachedPresenter: PanelTtsService? = null

    /**
     * Returns the cached presenter whenever one exists, ignoring the activity and model passed in
     * later. On the panel path, a model that is not a LandingInfo is passed on as null.
     */
    fun createPresenter(activity: Activity, model: CharacterModel?): TtsService {
        val existing = cachedPresenter
        if (existing != null) return existing
        return if (DuplexConfig.isDuplexEnabled()) {
            DuplexTtsService(activity, model, this).also { cachedPresenter = it }
        } else PanelTtsService(activity, model as? LandingInfo).also { cachedPresenter = it }
    }

    /** Whether the presenter's character is shown as a digital figure. */
    fun isAvailable(): Boolean = cachedPresenter?.getPelraLix()?.isVisible() ?: false

    fun getPrimaryService(): PanelAsrService = lazyPrimary.value
    fun getSecondaryService(): LlmPanelService = lazySecondary.value

    /**
     * Does nothing before createPresenter has run. It stops playback with the app context but
     * leaves the presenter cached, so a later createPresenter call returns the same instance.
     */
    fun detach() {
        val p = cachedPresenter ?: return
        val context = AppContextHolder.getAppContext()
        p.stopPlayback(context, true, false, false, null)
    }
}
