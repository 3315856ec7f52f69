/*
 * Clears the popup view's start-broadcast listener; StartListenerLambda hands it to awaitClose.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

class StartListenerClearer(private val component: WelcomeMessagePopupComponent) : () -> Unit {
    override fun invoke() {
        component.popupView.onStartBroadcastListener = null
    }
}
