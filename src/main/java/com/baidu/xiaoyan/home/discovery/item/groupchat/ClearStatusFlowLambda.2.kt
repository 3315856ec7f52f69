package com.baidu.xiaoyan.home.discovery.item.groupchat

/**
 * Runs when the channel closes, so the closed emitter is no longer invoked.
 */
fun GroupChatComponentGroup.ClearStatusFlowLambda(): () -> Unit = {
    onResumedCallback = null
}
