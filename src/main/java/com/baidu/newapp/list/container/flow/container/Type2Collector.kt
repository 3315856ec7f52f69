/*
 * Intercepts kind-2 events from an upstream flow, loads from the owner's item store, and turns the
 * result into a state change on owner.stateSource(). Every other event is forwarded downstream
 * unchanged, while kind-2 events are consumed and never re-emitted.
 */
package com.baidu.newapp.list.container.flow.container

import hh.BotMessage
import kotlinx.coroutines.flow.FlowCollector
import wg.FlowScope
import wg.flowSelfCS
import wg.updateFlowSelfCS

internal class Type2Collector(
    private val collector:FlowCollector<Any>,
    private val owner: FlowListCG
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        val event = value as FlowScope
        // 其他类型的事件原样交给下游
        if (event.kind != 2) {
            collector.emit(event)
            return
        }
        val loader = owner.itemStore
        val context = owner.componentContext.context
        // Null cursor here, whereas the kind-7 collector passes itemStore.cursor.
        val request = owner.buildRequest(null, false)
        val result = loader.load(context,request)
        // A listValue of kind 8 seen after the load drops the result with no state change.
        if (owner.listValue.kind == 8) return
        // Code 0 falls through to item handling; 1 and 2 apply different select states; any other
        // code is ignored.
        when (result.code) {
            0 -> Unit
            1 -> {
                owner.stateSource().flowSelfCS(SelfStateFiveLambda(owner))
                return
            }
            2 -> {
                owner.stateSource().flowSelfCS(SelfStateFourLambda(owner))
                return
            }
            else -> return
        }
        val items = result.bubble?.items
        if (items == null || items.isEmpty()) {
            owner.stateSource().flowSelfCS(EmptyResultAction(owner))
            return
        }
        // Tag 1 plus the store key go with the items, and the result is cast to a BotMessage list.
        val processed = owner.fallbackStore.awaitResult(1 to (owner.itemStore.key to items)) as List<BotMessage>
        owner.itemStore.setItems(arrayListOf(*processed.toTypedArray()))
        owner.stateSource().updateFlowSelfCS(SuccessAction(owner))
    }
}
