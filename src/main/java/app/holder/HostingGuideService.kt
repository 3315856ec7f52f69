/*
 * Forwards each ConnectionService call to one of two shared objects: GuideHelper for the guide
 * sheet, and the instance HostingTipService.Holder returns for the tip. That instance is fetched
 * on every call and nothing is cached here, so each answer reflects their current state.
 */
package app.holder

import android.content.Context
import app.guide.chat.GuideHelper
import app.service.ConnectionService
import hostingtip.HostingTipService

/**
 * The chat hosting service that ConnectionRegistry hands out: the hosting guide sheet, waiting
 * (isReady) until it has been shown once and shown (init) when a chat page has loaded, and the tip
 * beside the hosting button (isEnabled, resolveIndex, getDuration, release), which
 * HostingTipService keeps.
 */
class HostingGuideService : ConnectionService {
    override fun isReady(): Boolean = !GuideHelper.isShown()

    override fun init(context: Context) = GuideHelper.showGuide(context)

    override fun isEnabled(): Boolean = HostingTipService.Holder.get().isTipEnabled()

    override fun resolveIndex(cached: Boolean): Int? = HostingTipService.Holder.get().getTipImageRes(cached)

    override fun getDuration(): Long = HostingTipService.Holder.get().getTipDuration()

    override fun release() = HostingTipService.Holder.get().onTipShown()
}
