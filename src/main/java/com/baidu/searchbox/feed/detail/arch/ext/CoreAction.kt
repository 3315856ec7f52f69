/*
 * Core page actions routed by CoreReducer; NewIntent and Refresh carry an untyped payload, the
 * other three are singletons.
 */
package com.baidu.searchbox.feed.detail.arch.ext

import com.baidu.searchbox.feed.detail.frame.Action

sealed class CoreAction : Action {
    data class NewIntent(val data: Any?) : CoreAction()

    data class Refresh(val data: Any?) : CoreAction()

    object Active : CoreAction()

    object Inactive : CoreAction()

    object SuccessRender : CoreAction()
}
