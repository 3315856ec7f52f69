package com.baidu.xiaoyan.home.discovery.item.groupchat

import h01.v_2
import h01.x_2

suspend fun com.baidu.xiaoyan.home.discovery.item.groupchat.ChatInitLambda(owner: GroupChatComponentGroup) {
    val action = LinkSendAction(this)
    // The send action is installed as the stop handler before v_2.a receives the reset action.
    owner.onPlayStop = action
    v_2.a(this, LinkResetAction(owner))
}
