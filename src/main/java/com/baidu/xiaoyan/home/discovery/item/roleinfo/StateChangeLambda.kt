/*
 * Rewrites the component's state when a collection signal arrives for the role being shown. The
 * role's collected flag is copied from the signal, and the item state becomes 4 if collected or 2
 * if not.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import model.CollectionSignalData
import roleinfo.listeners.RoleInfoItem
import state.FlowOps

class StateChangeLambda(private val component: RoleInfoComponent) : Function1<CollectionSignalData, Unit> {
    override operator fun invoke(event: CollectionSignalData) {
        // Returns early when no role info is shown. A component value that is not a RoleInfoItem
        // makes the cast throw.
        val roleItem = (component.value as RoleInfoItem).roleInfo ?: return
        // Only react to the shown role when its collected flag really changed
        if (roleItem.roleId == event.roleId && roleItem.isCollected != event.isCollected) {
            component.stateSource.value = FlowOps.update(
            component.stateSource.value,
            CopyRoleStateLambda(event)
            )
        }
    }
    class CopyRoleStateLambda(private val event: CollectionSignalData) : Function1<RoleInfoItem, RoleInfoItem> {
        /**
         * Example: a signal with isCollected true turns an item in state 2 into one whose role has
         * isCollected true and whose state is 4. A null roleInfo stays null.
         */
        override operator fun invoke(e: RoleInfoItem): RoleInfoItem =
            e.copy(
                e.roleInfo?.copy(isCollected = event.isCollected),
                if (event.isCollected) {
                    4
                } else {
                    2
                },
            )
    }
}
