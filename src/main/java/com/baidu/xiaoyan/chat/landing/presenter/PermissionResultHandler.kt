/*
 * Handles a permission result: a grant is only logged, while a denial is logged and routed to the
 * presenter's missing-character callback.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import app.duplex.log.LogFacade

internal class PermissionResultHandler(private val presenter: ChatLandingPresenterImpl) : ((Boolean) -> Unit) {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            LogFacade.getLogger().d("ChatLandingPresenterImp", "requestPermission isGranted")
        } else {
            LogFacade.getLogger().d("ChatLandingPresenterImp", "requestPermission noGranted")
            // The callback is optional, so when it is unset a denial has no effect beyond the log.
            presenter.onMissingCharacter?.invoke()
        }
    }

}
