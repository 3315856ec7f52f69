/*
 * The single action through which the publish plugin and reducers pass a numeric publish status
 * across the store.
 */
package com.baidu.newapp.publisher.component.publish

import com.baidu.searchbox.feed.detail.frame.Action

/** The publish's progress: status 1 starts it (the data is collected), 5 and 8 end it. */
sealed class PublishAction : Action {
    data class NotifyPublishStatus(val status: Int) : PublishAction()
}
