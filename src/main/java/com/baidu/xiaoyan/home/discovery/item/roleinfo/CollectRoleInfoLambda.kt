/*
 * Wraps a flow so that each emitted RoleInfoItem is routed by its state. State 1 items are stored
 * on the component and pushed to its view, and all other items are forwarded to the downstream
 * collector.
 */
package com.baidu.xiaoyan.home.discovery.item.roleinfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import roleinfo.listeners.RoleInfoItem

class CollectRoleInfoLambda(private val flow: Flow<Any?>, private val component: RoleInfoComponent) : suspend (FlowCollector<Any?>) -> Unit {
    class RoleInfoFlowCollector(private val delegate: FlowCollector<Any?>, private val component: RoleInfoComponent) :
        FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // A null value or one that is not a RoleInfoItem makes this cast throw, which ends the
            // collection with an exception.
            val event = value as RoleInfoItem
            // State 1 only updates the view; every other state is passed downstream
            if (event.state == 1) {
                component.roleInfo = event.roleInfo
                component.roleInfoView.setRoleInfo(event.roleInfo)
            } else {
                delegate.emit(event)
            }
        }
    }

    override suspend fun invoke(fc: FlowCollector<Any?>) {
        // Suspends until the source flow completes, and state 1 items never reach fc.
        flow.collect(RoleInfoFlowCollector(fc, component))
    }
}
