/*
 * Turns each welcome message given to the view's start listener into a StartBroadcast action
 * carrying that text, offered to the channel with trySend.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import app.broadcast.welcome.BroadcastAction
import channel.SendChannel

class StartMessageSender(private val channel: SendChannel<BroadcastAction>) : (String) -> Unit {
    override fun invoke(welcomeMessage: String) {
        sendMessage(welcomeMessage)
    }

    fun sendMessage(welcomeMessage: String) {
        channel.trySend(BroadcastAction.StartBroadcast(welcomeMessage))
    }
}
