/*
 * Returns a lambda that nulls onLeave; HandleSetupCoroutine runs it after the channel closes.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

fun GroupChatComponentGroup.HandleResetAction(): () -> Unit = {
    onLeave = null
}
