/*
 * One-shot listener that removes itself on the first global layout and then refreshes the
 * background image controller.
 */
package com.baidu.xiaoyan.chat.landing.presenter.impl

import android.view.ViewTreeObserver

internal class GlobalLayoutListener(private val presenter: ChatLandingPresenterImpl) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        presenter.view.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        presenter.bgImgController.refresh()
    }
}
