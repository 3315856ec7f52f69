/*
 * Maps a character item state to the role brief component's holder, updated with the item's brief
 * info, but only when status is 1; other statuses give null.
 */
package com.baidu.xiaoyan.home.discovery.character

import componentflow.FlowOps
import componentflow.ItemHolder
import componentaccess.ComponentStateAccess
import app.character3.CharacterItemState
import rolebrief.RoleBriefState

class StateFilter(private val group: CharacterComponentGroup) : Function1<CharacterItemState, ItemHolder?> {
    override fun invoke(state: CharacterItemState): ItemHolder? {
        // Status 0 or 2, for example, returns null before any component is looked up.
        if (state.status != 1) {
            return null
        }
        // The cast throws ClassCastException if the state value is not an ItemHolder.
        val holder = ComponentStateAccess.stateOf(group.getRoleBriefComponent()).value as ItemHolder
        return FlowOps.flowES<RoleBriefState>(holder) { update(state.initData.briefInfo, -1) }
    }
}
