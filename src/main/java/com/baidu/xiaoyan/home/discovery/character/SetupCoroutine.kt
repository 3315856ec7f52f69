/*
 * While set, onPauseCallback offers PageState.PausedState to the given channel.
 */
package com.baidu.xiaoyan.home.discovery.character

import channel.FlowCollectHelper
import channel.SendChannel
import state.PageState

suspend fun BaseCharacterComponentGroup.setupCoroutine(scope: SendChannel<Any?>) {
    onPauseCallback = {
        scope.trySend(PageState.PausedState)
    }
    // The block passed to awaitClose resets onPauseCallback to null, detaching the channel.
    FlowCollectHelper.awaitClose(scope) { onPauseCallback = null }
}
