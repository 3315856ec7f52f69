/*
 * Offers an EndBroadcast action to the channel with trySend each time the view's stop listener
 * fires.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import app.broadcast.welcome.BroadcastAction
import channel.SendChannel

class StopEventSender(private val channel: SendChannel<BroadcastAction>) : () -> Unit {
    override fun invoke() {
        channel.trySend(BroadcastAction.EndBroadcast)
    }
}
