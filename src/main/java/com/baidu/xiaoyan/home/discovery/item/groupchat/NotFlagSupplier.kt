/*
 * Supplies true exactly when the shared GroupChatState.ready is false.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import app.chat.state.GroupChatState

internal object NotFlagSupplier : () -> Boolean {
    override fun invoke(): Boolean = !GroupChatState.ready
}
