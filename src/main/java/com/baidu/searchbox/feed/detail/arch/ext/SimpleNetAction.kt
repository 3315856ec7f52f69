/*
 * Network request stages as payload-free singleton actions, so each case is a single shared
 * instance.
 */
package com.baidu.searchbox.feed.detail.arch.ext

import com.baidu.searchbox.feed.detail.frame.Action

sealed class SimpleNetAction : Action {

    object Init : SimpleNetAction()

    object Loading : SimpleNetAction()

    object Success : SimpleNetAction()

    object Failure : SimpleNetAction()
}
