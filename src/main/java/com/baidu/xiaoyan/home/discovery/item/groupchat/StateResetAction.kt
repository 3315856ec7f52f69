/*
 * Returns a lambda that nulls onEnter; StateSetupCoroutine runs it after the channel closes.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

fun GroupChatComponentGroup.StateResetAction(): () -> Unit = {
    onEnter = null
}
