/*
 * Wraps the owner's refreshGroup call as a function value that takes no arguments.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

internal class RefreshGroupLambda(private val owner: GroupChatComponentGroup) : () -> Unit {
    override fun invoke() {
        owner.refreshGroup()
    }
}
