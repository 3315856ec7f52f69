/*
 * Bridges two nullable callback fields to flows of ItemState: each CollectFlowLambda variant
 * stores an emitting action in one field while its producer runs and clears it on close, so
 * invoking onShowCallback sends Idle and onPauseCallback sends Loading. The other function objects
 * apply an item's initial content to a view state, delegate to the group's refresh, and post or
 * log the outcome of adding a favorite.
 */
package com.baidu.xiaoyan.home.discovery.character

import com.baidu.searchbox.bdeventbus.BdEventBus
import app.assistant.ErrorInfo
import app.discovery2.CharacterUpdateEvent
import app.character3.CharacterItemState
import app.character3.ItemState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import app.duplex.log.LogFacade
import app.character.model.CharacterProfile
import state.ViewState

class CharacterComponentGroup {

    /**
     * CollectFlowLambda sets this while its producer is open and resets it to null on close, so
     * callers must null-check it.
     */
    var onShowCallback: (() -> Unit)? = null

    /**
     * Managed the same way by CollectFlowLambda2.
     */
    var onPauseCallback: (() -> Unit)? = null

    class FlowMapper(private val source: CharacterItemState) : (ViewState) -> ViewState {
        override fun invoke(state: ViewState): ViewState {
            // Passes true plus the source item's initial content to state.update.
            return state.update(true, source.initData.content)
        }
    }

    class RefreshAction(private val group: CharacterComponentGroup) : () -> Unit {
        override fun invoke() {
            group.refresh()
        }
    }

    class AddFavoriteAction(private val data: CharacterProfile) : () -> Unit {
        override fun invoke() {
            // Posts the profile's characterId with true on the default event bus, then logs
            // success.
            BdEventBus.getDefault().post(CharacterUpdateEvent(data.characterId, true))
            LogFacade.logger.d("CharacterComponentGroup", "发现页跳转对话页，该角色加入常用成功")
        }
    }

    object ErrorLogger : (ErrorInfo) -> Unit {
        override fun invoke(error: ErrorInfo) {
            LogFacade.logger.d("CharacterComponentGroup", "发现页跳转对话页，该角色加入常用失败 msg = ${error.msg}")
        }
    }

    class CollectFlowLambda(private val group: CharacterComponentGroup) {

        class SendSuccessAction(private val channel: ProducerScope<ItemState>) : () -> Unit {
            override fun invoke() {
                // trySend never suspends, so if the channel is closed or full, Idle is dropped and
                // the failed result is ignored.
                channel.trySend(ItemState.Idle)
            }
        }

        class ClearFieldAction(private val group: CharacterComponentGroup) : () -> Unit {
            override fun invoke() {
                group.onShowCallback = null
            }
        }

        // Installs a callback that emits into the flow, then waits until the flow is closed.
        suspend fun invoke(channel: ProducerScope<ItemState>) {
            // The callback must be installed before awaitClose, because awaitClose suspends until
            // the flow is closed or cancelled.
            group.onShowCallback = SendSuccessAction(channel)
            channel.awaitClose(ClearFieldAction(group))
        }
    }

    class CollectFlowLambda2(private val group: CharacterComponentGroup) {

        class SendSuccessAction(private val channel: ProducerScope<ItemState>) : () -> Unit {
            override fun invoke() {
                // Same non-suspending send, emitting Loading instead of Idle.
                channel.trySend(ItemState.Loading)
            }
        }

        class ClearFieldAction(private val group: CharacterComponentGroup) : () -> Unit {
            override fun invoke() {
                group.onPauseCallback = null
            }
        }

        // Installs a callback that emits into the flow, then waits until the flow is closed.
        suspend fun invoke(channel: ProducerScope<ItemState>) {
            group.onPauseCallback = SendSuccessAction(channel)
            // On close, onPauseCallback is nulled, so later pause calls emit nothing.
            channel.awaitClose(ClearFieldAction(group))
        }
    }

    companion object
}
