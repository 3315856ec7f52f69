/*
 * Turns a RoleInfoItem event into an ItemHolder by passing a status mapper to flowES on the
 * group's current stateSource value.
 */
package com.baidu.xiaoyan.home.discovery.character

import roleinfo.listeners.RoleInfoItem
import flowstate.ItemHolder
import flowstate.flowES

class EventStateResolver(
    private val group: CharacterComponentGroup
) : (RoleInfoItem) -> ItemHolder? {
    override fun invoke(event: RoleInfoItem): ItemHolder? = resolveStateForEvent(event)

    private fun resolveStateForEvent(event: RoleInfoItem): ItemHolder? {
        // For example, type 5 uses the status-6 mapper and type 6 the status-7 mapper; other types
        // yield null.
        return when (event.type) {
            5 -> group.stateSource.value.flowES(FlowStateSixMapper)
            6 -> group.stateSource.value.flowES(FlowStateSevenMapper)
            else -> null
        }
    }
}
