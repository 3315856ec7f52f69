/*
 * Handles top bar taps by calling presenter actions and reporting most of them through
 * ChatUbcUtils. The info, share, menu and sound handlers do nothing while presenter.isProcessing
 * is set, and share and menu first return input to entry mode before opening their menu. The
 * subtitle and sound toggles flip their FeatureFlags value first and then read it back, so the
 * title bar, the bridge and the click reports all show the new state.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import com.baidu.xiaoyan.input.InputMode
import app.chat5.FeatureFlags
import app.duplex.log.LogFacade
import topbar.TopbarListener
import app.throttle.ChatUbcUtils

class TopBarListener(
    private val presenter: AbsChatLandingPresenterImpl
) : TopbarListener {

    override fun onInfoClick() {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "topbar click info.")
        if (presenter.isProcessing) {
            return
        }
        presenter.onCharacterInfoClick()
    }

    override fun onShareClick(menuLocation: IntArray, dropAtEnd: Boolean) {
        if (presenter.isProcessing) {
            return
        }
        presenter.inputController().setInputMode(InputMode.MODE_ENTRY)
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "topbar click share.")
        val link = presenter.characterModel?.link
        val params = ChatUbcUtils.buildChatParams(presenter.characterModel, ChatUbcUtils.getInputType(presenter))
        ChatUbcUtils.reportClick(page = "voice_chat", type = "share_btn", value = link, ext = params)
        presenter.showCharacterMenu(menuLocation, dropAtEnd)
    }

    override fun onBackClick() {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "topbar click back.")
        // Back is handled even while processing, and nothing happens when onBack is null.
        presenter.onBack?.invoke()
    }

    override fun onMenuClick(menuLocation: IntArray, dropAtEnd: Boolean) {
        if (presenter.isProcessing) {
            return
        }
        presenter.inputController().setInputMode(InputMode.MODE_ENTRY)
        presenter.showMoreMenu(menuLocation, dropAtEnd)
    }

    override fun onSubtitlesClick() {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "topbar click subtitles ${FeatureFlags.isEnabled()}")
        // The flag is flipped before anything reads it, so the later isEnabled checks see the new
        // value.
        presenter.getTitleBar().setSubtitles(FeatureFlags.flipEnabled())
        // The chat view is left alone while loading is showing. Otherwise, it is shown only when
        // captions are now on and no images are selected, and hidden in every other case.
        if (!presenter.isLoadingShowing()) {
            if (FeatureFlags.isEnabled() && presenter.getImageSelector().stateData().current()?.images.isNullOrEmpty()) {
                presenter.getChatView().show()
            } else {
                presenter.getChatView().hide()
            }
        }
        // The label reflects the state after the toggle, so turning captions on reports
        // "captions_on".
        val lbl = if (FeatureFlags.isEnabled()) "captions_on" else "captions_off"
        val link = presenter.characterModel?.link
        val params = ChatUbcUtils.buildChatParams(presenter.characterModel, ChatUbcUtils.getInputType(presenter))
        ChatUbcUtils.reportClick(page = "voice_chat", type = lbl, value = link, ext = params)
    }

    override fun onSoundClick() {
        if (presenter.isProcessing) {
            return
        }
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "topbar click sound ${FeatureFlags.isFeatureOn()}")
        // The subtitle controller takes its sound setting from ChatConfig, while the bridge and
        // the report use FeatureFlags.isFeatureOn().
        val enabled = FeatureFlags.toggleFeature()
        // The value returned by toggleFeature drives the title bar icon, and the bridge receives
        // the value read back from isFeatureOn.
        presenter.getTitleBar().setSoundEnabled(enabled)
        presenter.getChatView().feBridge().sendTtsAutoPlay(FeatureFlags.isFeatureOn())
        val link = presenter.characterModel?.link
        val params = ChatUbcUtils.buildChatParams(presenter.characterModel, ChatUbcUtils.getInputType(presenter))
        // switch_type records FeatureFlags.isFeatureOn() as "on" or "off".
        params.put("switch_type", if (FeatureFlags.isFeatureOn()) "on" else "off")
        ChatUbcUtils.reportClick(page = "voice_chat", type = "voice_broadcast", value = link, ext = params)
    }
}
