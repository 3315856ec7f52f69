/*
 * Runs when the placeholder video's fade-out ends and removes the video from layout by setting it
 * to GONE.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import android.view.View
import app.duplex.log.LogFacade

internal class VideoFadeOutEndAction(private val presenter: ChatLandingPresenterImpl) :
    (() -> Unit) {

    override fun invoke() {
        LogFacade.getLogger().d("ChatLandingPresenterImp", "video fadeout anim end.")
        // With no placeholder video, only the log line has any effect.
        presenter.placeholderVideo?.visibility = View.GONE
    }
}
