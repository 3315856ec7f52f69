/*
 * On its first call, marks the presenter as recording and fades out its placeholder video, which
 * VideoFadeOutEndAction then hides.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import app.duplex.log.LogFacade

internal class BackgroundVisibilityAction(private val presenter: ChatLandingPresenterImpl) :
    (() -> Unit) {

    override fun invoke() {
        LogFacade.getLogger().d("ChatLandingPresenterImp", "vis background final set.")
        // The recording flag makes later calls do nothing, so the fade starts at most once.
        if (!presenter.recording) {
            presenter.recording = true
            presenter.placeholderVideo?.apply {
                // fade out
                fadeOutThen(VideoFadeOutEndAction(presenter))
            }
        }
    }
}
