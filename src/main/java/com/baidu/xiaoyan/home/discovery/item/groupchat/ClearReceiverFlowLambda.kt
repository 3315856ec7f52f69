/*
 * Unhooks the owner's onPlayStart callback once its play-start flow has closed.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

internal class ClearReceiverFlowLambda(private val owner: GroupChatComponentGroup) : () -> Unit {
    override fun invoke() {
        owner.onPlayStart = null
    }
}
