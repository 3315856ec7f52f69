/*
 * Actions for the publish button: a status change with new and previous values, and a click.
 */
package com.baidu.newapp.publisher.component.bottom

import com.baidu.searchbox.feed.detail.frame.Action

sealed class BottomAction : Action {
    data class PublishBtnStateChanged(val status: Int, val lastStatus: Int) : BottomAction()
    object ClickPublish : BottomAction()
}
