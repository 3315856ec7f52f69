/*
 * Adapts the voice-chat share flow to ChatShareAbility by exposing the injected browser container,
 * its dispatcher and the character id through the overridden properties; title is always null.
 */
package app.share.voicechat

import ai.share.ChatShareAbility
import android.content.Context
import app.newapp.utils.NewBrowseDispatcher
import app.overlay.OverlayController
import browser.container.BrowserContainer

class ShareBrowserPanel(
    private val controller: VoiceShareController,
    private val shareContext: Context,
    private val shareBrowserContainer: BrowserContainer,
    private val shareBrowserSchemeDispatcher: NewBrowseDispatcher,
    override val shareUrl: String?,
    private val characterId: String?,
    private val lifecycleCallback: OverlayController?
) : ChatShareAbility(shareContext) {
    override fun onCancel() {}

    override val title: String? = null

    override val userInfo: BrowserContainer get() = shareBrowserContainer

    override val sheet: NewBrowseDispatcher get() = shareBrowserSchemeDispatcher

    override val botId: String? get() = characterId

    /**
     * Runs the base selection handling first, then hides the overlay; dismiss also hides it, and a
     * null callback skips the hiding.
     */
    override fun onItemSelected(idList: String) {
        super.onItemSelected(idList)
        lifecycleCallback?.onHide()
    }

    override fun dismiss() {
        lifecycleCallback?.onHide()
    }
}
