/*
 * Lists the actions of the brief component as one closed set: a request to collect data, and
 * messages that carry editability, the brief text, emptiness and the over-limit state.
 */
package com.baidu.newapp.publisher.component.brief

import com.baidu.searchbox.feed.detail.frame.Action

/**
 * Because the class is sealed, a when expression over these subtypes can be exhaustive.
 */
sealed class BriefAction : Action {
    /**
     * 采集数据
     */
    object CollectData : BriefAction()

    /**
     * 是否可编辑
     */
    data class EditableAction(val editable: Boolean) : BriefAction()

    /**
     * 发送数据
     */
    data class SendData(val brief: String?) : BriefAction()

    /**
     * 状态发生改变.
     */
    data class EmptyStatusChanged(val isEmpty: Boolean) : BriefAction()

    /**
     * 是否超过限制.
     */
    data class BriefOverLimit(val isOverLimit: Boolean) : BriefAction()

}
