package com.baidu.xiaoyan.chat.landing.presenter

import app.chat4.PelraLix
import org.json.JSONObject

/**
 * The chat page's live state: whether its character is live, and the live session's parameters that
 * the duplex session sends with each request (`environment.live`).
 */
class ChatStateManager(private val presenter: AbsChatLandingPresenterImpl) {
    val isLiveMode: Boolean
        get() = (presenter.landingModel as? PelraLix)?.isLiveOnline() == true

    /** The live parameters the duplex session sends; none outside live mode. */
    fun liveParams(): JSONObject? = if (isLiveMode) presenter.settings.extraParams else null
}
