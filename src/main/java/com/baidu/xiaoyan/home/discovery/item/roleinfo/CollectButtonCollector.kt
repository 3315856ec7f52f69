package com.baidu.xiaoyan.home.discovery.item.roleinfo

import kotlinx.coroutines.flow.FlowCollector
import roleinfo.listeners.RoleInfoItem

class CollectButtonCollector(
    private val downstream: FlowCollector<Any?>,
    private val component: RoleInfoComponent
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = value.let {
        // A null or non-RoleInfoItem value throws before any view update.
        val item = (it as RoleInfoItem)
        val itemB = item.b
        // Update the collect button for every state other than 1, then pass the item on
        if (itemB != 1) {
            (component.roleInfoView).setCollectBtn(
                itemB,
                false
            )
        }
        // Always forwarded, including items whose b equals 1.
        downstream.emit(value = it)
    }
}
