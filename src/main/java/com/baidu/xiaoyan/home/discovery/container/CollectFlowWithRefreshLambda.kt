package com.baidu.xiaoyan.home.discovery.container

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 带刷新逻辑的 Flow 收集器
 *
 * 核心特点：
 * 1. 持有 flow 引用
 * 2. 持有容器引用（container）
 * 3. 接收下游的 FlowCollector
 * 4. 用 RefreshingCollector(downstream, container) 包装
 * 5. 调用 flow.collect(wrappedCollector)
 */
class CollectFlowWithRefreshLambda(
    private val flow: Flow<Any?>,
    private val container: DiscoveryListCG
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // Each invocation collects flow again, and the updateCache check runs for every element
        // against the same container.
        flow.collect(RefreshingCollector(collector, container))
    }
}
