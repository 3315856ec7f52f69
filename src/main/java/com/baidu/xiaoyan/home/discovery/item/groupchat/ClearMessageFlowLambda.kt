/*
 * Unhooks the owner's onPausedCallback once its paused-event flow has closed.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

internal class ClearMessageFlowLambda(private val owner: GroupChatComponentGroup) : () -> Unit {
    override fun invoke() {
        owner.onPausedCallback = null
    }
}
