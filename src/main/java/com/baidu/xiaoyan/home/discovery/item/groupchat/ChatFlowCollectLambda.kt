/*
 * Suspends while collecting flow, passing each value to this collector through a ChatFlowCollector
 * wrapper.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any>.ChatFlowCollectLambda(flow: Flow<Any>) {
    flow.collect(ChatFlowCollector(this))
}
