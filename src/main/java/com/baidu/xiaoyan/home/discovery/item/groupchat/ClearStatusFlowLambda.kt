/*
 * Unhooks the owner's onResumedCallback when its flow closes.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

internal class ClearStatusFlowLambda(private val owner: GroupChatComponentGroup) : () -> Unit {
    override fun invoke() {
        owner.onResumedCallback = null
    }
}

/**
 * Lambda form of the same reset, bound to the receiver.
 */
fun GroupChatComponentGroup.ClearStatusFlowLambda(): () -> Unit = {
    onResumedCallback = null
}
