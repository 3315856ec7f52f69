/*
 * Does for stopping what StartListenerLambda does for starting: installs a StopEventSender as the
 * view's stop listener, then passes StopListenerClearer with the channel to
 * FlowCollectHelper.awaitClose.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import app.broadcast.welcome.BroadcastAction
import channel.FlowCollectHelper
import channel.SendChannel

class StopListenerLambda(private val component: WelcomeMessagePopupComponent) : suspend (SendChannel<BroadcastAction>) -> Unit {
    override suspend fun invoke(channel: SendChannel<BroadcastAction>) {
        component.popupView.onStopBroadcastListener = StopEventSender(channel)
        FlowCollectHelper.awaitClose(channel, StopListenerClearer(component))
    }
}
