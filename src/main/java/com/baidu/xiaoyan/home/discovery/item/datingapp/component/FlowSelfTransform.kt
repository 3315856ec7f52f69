/*
 * Stateless transform that returns a copy of a dislike animation state with isShow set to true and
 * other fields unchanged.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import dislike.DislikeAnimState

object FlowSelfTransform : (DislikeAnimState) -> DislikeAnimState {
    fun applySelfFlow(bean: DislikeAnimState): DislikeAnimState =
        bean.copy(
            isShow = true
        )

    override fun invoke(bean: DislikeAnimState): DislikeAnimState {
        return applySelfFlow(bean)
    }
}
