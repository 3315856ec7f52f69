/*
 * Requests record permission using the context holder's context, passing force through unchanged.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

suspend fun GroupChatComponentGroup.ChatRefreshLambda(force: Boolean) {
    val activity = contextHolder.context
    requestRecordPermission(activity, force)
}
