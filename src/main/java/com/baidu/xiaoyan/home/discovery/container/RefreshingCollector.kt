package com.baidu.xiaoyan.home.discovery.container

import app.discovery3.DiscoveryListState
import binding.serviceBinder
import kotlinx.coroutines.flow.FlowCollector
import flowstate.StateCombiner

/**
 * 带刷新逻辑的收集器
 *
 * 核心特点：
 * 1. 持有下游收集器引用（downstream）
 * 2. 持有容器引用（container）
 * 3. 将收到的值转换为 DiscoveryListState
 * 4. 检查 updateCache 字段
 * 5. 如果为真，调用 serviceBinder(...) 和 StateCombiner.update()
 * 6. 最后调用 downstream.emit()
 */
class RefreshingCollector(
    private val downstream: FlowCollector<Any?>,
    private val container: DiscoveryListCG
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value that is not a DiscoveryListState throws here, before any refresh or emit.
        val currentState = value as DiscoveryListState
        
        // updateCache 为真时，先通过 serviceBinder 调用 RefreshTriggerLambda，再用 ResetLambda 更新状态源
        if (currentState.updateCache) {
            // Both calls complete before downstream.emit, so downstream only sees the value after
            // the refresh and reset.
            serviceBinder(container.distinctFlow, container.bindTarget).invoke(
                RefreshTriggerLambda(container)
            )

            StateCombiner.update(container.stateSource(), ResetLambda)
        }
        
        // 发送到下游
        downstream.emit(value)
    }
}
