/*
 * Bridges the popup view's start callback into a channel by installing a StartMessageSender as the
 * listener, then passing StartListenerClearer with the same channel to
 * FlowCollectHelper.awaitClose.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import app.broadcast.welcome.BroadcastAction
import channel.FlowCollectHelper
import channel.SendChannel

class StartListenerLambda(private val component: WelcomeMessagePopupComponent) : suspend (SendChannel<BroadcastAction>) -> Unit {
    override suspend fun invoke(channel: SendChannel<BroadcastAction>) {
        component.popupView.onStartBroadcastListener = StartMessageSender(channel)
        FlowCollectHelper.awaitClose(channel, StartListenerClearer(component))
    }
}
