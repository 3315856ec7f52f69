package app.duplex.manager

import android.app.Activity
import app.character2.CharacterModel
import app.chat2.DuplexDataListener
import app.duplex.DuplexAsrService
import app.duplex.DuplexLlmService
import app.duplex.DuplexTtsService
import app.duplex.LlmPanelService
import app.duplex.PanelAsrService
import app.duplex.PanelTtsService
import appcontext.AppContextHolder
import routing.ChatRouting
import tips.TipView

class PresenterHolder {
    /**
     * Each service chooses its duplex or panel variant once, on first access, and keeps it.
     */
    private val lazyPrimary: Lazy<PanelAsrService> = lazy {
        if (ChatRouting.ChatRouterProvider.get().isDuplexAvailable()) DuplexAsrService(this) else PanelAsrService()
    }
    private val lazySecondary: Lazy<LlmPanelService> = lazy {
        if (ChatRouting.ChatRouterProvider.get().isDuplexAvailable()) DuplexLlmService() else LlmPanelService()
    }

    private var listener: DuplexDataListener? = null
    private var factory: (() -> Any?)? = null
    private var cachedPresenter: PanelTtsService? = null

    fun createPresenter(activity: Activity, model: CharacterModel?): TipView {
        val existing = cachedPresenter
        // Once created, the same presenter is returned even for a different activity or model.
        if (existing != null) return existing
        val presenter = if (ChatRouting.ChatRouterProvider.get().isDuplexAvailable()) {
            DuplexTtsService(activity, model, this).also { cachedPresenter = it }
        } else PanelTtsService(activity, model).also { cachedPresenter = it }
        return presenter
    }

    fun getPrimaryService(): PanelAsrService = lazyPrimary.value
    fun getSecondaryService(): LlmPanelService = lazySecondary.value

    fun detach() {
        // Does nothing if no presenter exists. The cached presenter stays set after dismissal, so
        // later createPresenter calls return it.
        val p = cachedPresenter ?: return
        val context = AppContextHolder.getAppContext()
        p.dismiss(context, true, false)
    }
}
