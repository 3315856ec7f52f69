/*
 * While set, onResumeCallback offers PageState.ReadyState to the given channel.
 */
package com.baidu.xiaoyan.home.discovery.character

import channel.FlowCollectHelper
import channel.SendChannel
import state.PageState

suspend fun BaseCharacterComponentGroup.updateQCoroutine(scope: SendChannel<Any?>) {
    onResumeCallback = {
        scope.trySend(PageState.ReadyState)
    }
    // The block given to awaitClose sets onResumeCallback back to null, detaching the channel.
    FlowCollectHelper.awaitClose(scope) { onResumeCallback = null }
}
