/*
 * Clears the group's wasSpeakingOnPause flag, which ActionEnabledCheck also reads.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

internal class ResetFlagAction(private val group: GroupChatComponentGroup) : () -> Unit {
    override fun invoke() {
        group.wasSpeakingOnPause = false
    }
}
