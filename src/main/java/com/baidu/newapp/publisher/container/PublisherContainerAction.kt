/*
 * Sealed action set for the publisher container: initialization, back press, and a mask gradient
 * carrying a completion flag.
 */
package com.baidu.newapp.publisher.container

import com.baidu.searchbox.feed.detail.frame.Action

sealed class PublisherContainerAction : Action {

    object InitAction : PublisherContainerAction()

    object BackPressedAction : PublisherContainerAction()

    data class MaskGradient(var isCompletion: Boolean) : PublisherContainerAction()
}
