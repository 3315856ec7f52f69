/*
 * Unhooks the owner's onModelBound callback once its event flow has closed.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

internal class ClearEventFlowLambda(private val owner: GroupChatComponentGroup) : () -> Unit {
    override fun invoke() {
        owner.onModelBound = null
    }
}
