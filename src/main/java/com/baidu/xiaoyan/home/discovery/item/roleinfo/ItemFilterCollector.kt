/*
 * Forwards each value cast to RoleInfoItem; null or any other type throws rather than being
 * skipped.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import kotlinx.coroutines.flow.FlowCollector
import roleinfo.listeners.RoleInfoItem

class ItemFilterCollector(private val downstream: FlowCollector<Any?>) :
        FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(
        value = (value as RoleInfoItem)
    )
}
