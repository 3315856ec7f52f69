/*
 * Clears the popup view's stop-broadcast listener; StopListenerLambda hands it to awaitClose.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

class StopListenerClearer(private val component: WelcomeMessagePopupComponent) : () -> Unit {
    override fun invoke() {
        component.popupView.onStopBroadcastListener = null
    }
}
