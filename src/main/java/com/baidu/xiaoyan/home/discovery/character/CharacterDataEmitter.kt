/*
 * Emits null on the event bus's ResultTabB flow, skipping the emit if the bus has no such flow,
 * then schedules a margin update with 80.
 */
package com.baidu.xiaoyan.home.discovery.character

import model.ResultTabB

/** 向 ResultTabB 对应的事件流发送空事件，然后安排边距更新。 */
class CharacterDataEmitter(private val group: CharacterComponentGroup) {

    suspend fun emit() {
        group.componentContext.eventBus
            .flowFor(ResultTabB::class)
            ?.emit(null)

        group.scheduleMarginUpdate(80)
    }
}
