/*
 * Kind-7 counterpart of Type2Collector. It loads using the item store's current cursor and reports
 * codes 1 and 2 as FailureAction and empty items as EmptyCollectionAction. Otherwise it stores the
 * processed items and applies CompleteAction through updateFlowSelfCS. Events of any other kind
 * pass downstream unchanged.
 */
package com.baidu.newapp.list.container.flow.container

import hh.BotMessage
import kotlinx.coroutines.flow.FlowCollector
import wg.FlowScope
import wg.flowSelfCS
import wg.updateFlowSelfCS

internal class Type7Collector(
    private val collector:FlowCollector<Any>,
    private val owner: FlowListCG
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val event = value as FlowScope
        // 其他类型的事件原样交给下游
        if (event.kind != 7) {
            collector.emit(event)
            return
        }
        val loader = owner.itemStore
        val context = owner.componentContext.context
        val request = owner.buildRequest(owner.itemStore.cursor,false)
        val result = loader.load(context,request)
        // As in the kind-2 path, a listValue of kind 8 after loading discards the result.
        if (owner.listValue.kind == 8) return
        when (result.code) {
            0 -> Unit
            1,2 -> {
                owner.stateSource().flowSelfCS(FailureAction(owner))
                return
            }
            else -> return
        }
        val items = result.bubble?.items
        if (items == null || items.isEmpty()) {
            owner.stateSource().flowSelfCS(EmptyCollectionAction(owner))
            return
        }
        // Tag 2 here, where the kind-2 path sends tag 1 to awaitResult.
        val processed = owner.fallbackStore.awaitResult(2 to (owner.itemStore.key to items)) as List<BotMessage>
        owner.itemStore.setItems(arrayListOf(*processed.toTypedArray()))
        owner.stateSource().updateFlowSelfCS(CompleteAction(owner))
    }
}
