/*
 * Wraps a downstream collector and forwards each value unchanged once it passes a FlowListState
 * cast.
 */
package com.baidu.xiaoyan.home.discovery.container

import kotlinx.coroutines.flow.FlowCollector
import app.state.FlowListState as ListState

/**
 * 转发用的 FlowCollector
 *
 * 核心特点：
 * 1. 持有下游收集器引用（downstream）
 * 2. 将收到的值转换为 ListState 后原样发送给下游
 */
class ForwardingCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The cast throws for any value that is not a FlowListState, null included, so those
        // values never reach downstream.
        val currentState = value as ListState
        downstream.emit(value)
    }
}
