/*
 * Returns a lambda that clears onPlayStop by setting it to null.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

fun GroupChatComponentGroup.LinkResetAction(): () -> Unit = {
    onPlayStop = null
}
