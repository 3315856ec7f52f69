/*
 * Sends the state's message with dispatchSource and dispatchExtra to popupDispatcher, but only
 * while popupJob exists and is active.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import app.broadcast.welcome.WelcomeMessagePopupState

internal suspend fun WelcomeMessagePopupComponent.dispatchPopupCoroutine(state: WelcomeMessagePopupState) {
    val job = popupJob
    if (job?.isActive != true) return
    popupDispatcher.dispatch(state.message, dispatchSource, dispatchExtra)
}
