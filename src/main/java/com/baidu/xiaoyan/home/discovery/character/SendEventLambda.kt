/*
 * When invoked, offers PageState.ActiveState to the channel with trySend and ignores the send
 * result.
 */
package com.baidu.xiaoyan.home.discovery.character

import channel.SendChannel
import state.PageState

class SendEventLambda(scope: SendChannel<Any?>) : () -> Unit {
    val scope: SendChannel<Any?> = scope

    override fun invoke() {
        scope.trySend(PageState.ActiveState)
    }
}
