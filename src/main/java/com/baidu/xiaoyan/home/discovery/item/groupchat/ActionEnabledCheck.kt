/*
 * Returns true only if the group hasn't returned from chat or paused while speaking, and
 * GroupChatState.ready is false.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import app.chat.state.GroupChatState

internal class ActionEnabledCheck(private val group: GroupChatComponentGroup) : () -> Boolean {
    override fun invoke(): Boolean =
        !group.returnedFromChat && !GroupChatState.ready && !group.wasSpeakingOnPause
}
