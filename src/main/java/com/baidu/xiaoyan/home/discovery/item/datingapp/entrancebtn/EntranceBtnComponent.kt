/*
 * Keeps one shared EntranceButtonState in a private state flow and provides collector wrappers
 * that pass incoming states downstream unchanged. The action wrapper rewrites the shared state
 * through StateUpdateAction whenever an incoming value has a non-zero entranceType, and does so
 * before forwarding. The logging wrapper records the shared state's current value on every
 * emission. Each runner pairs a source flow with a component, so collecting into a downstream
 * collector routes every value through its wrapper.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn

import android.util.Log
import app.entrance.state2.EntranceButtonState
import flowutils.updateStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class EntranceBtnComponent {
    /**
     * Starts from the default-constructed state; within this class only the nested wrappers read
     * or change it.
     */
    private val stateFlow: MutableStateFlow<EntranceButtonState> = MutableStateFlow(EntranceButtonState())

    object StateUpdateAction : (EntranceButtonState) -> EntranceButtonState {
        override fun invoke(state: EntranceButtonState): EntranceButtonState {
            // Masking with 0x0D keeps only bits 0, 2 and 3 of active, so 0x0F becomes 0x0D and
            // 0x02 becomes 0. Status is reset here before the scanning check may overwrite it.
            var out = state.copy(
                active = state.active and 0x0D,
                status = 0
            )
            if (state.scanningType) {
                // Runs only when scanningType is set; otherwise status stays 0 and scanningStatus
                // keeps its old value.
                out = out.copy(status = 3, scanningStatus = 6)
            }
            return out
        }
    }

    class ActionCollectRunner(
        private val flow: Flow<EntranceButtonState>,
        private val component: EntranceBtnComponent
    ) {
        suspend fun collectInto(downstream: FlowCollector<EntranceButtonState>) {
            flow.collect(ActionFlowCollector(downstream, component))
        }
    }

    class ActionFlowCollector(
        private val downstream: FlowCollector<EntranceButtonState>,
        private val component: EntranceBtnComponent
    ) : FlowCollector<EntranceButtonState> {
        override suspend fun emit(value: EntranceButtonState) {
            // A non-zero entrance type triggers a state update before passing the value on
            if (value.entranceType != 0) {
                // The shared state changes before downstream sees the value, and the forwarded
                // value itself is not altered.
                updateStateFlow(component.stateFlow, StateUpdateAction)
            }
            downstream.emit(value)
        }
    }

    object SelfFlowMapper : (EntranceButtonState) -> EntranceButtonState {
        /**
         * Sets the same status and scanningStatus pair as StateUpdateAction's scanning branch, but
         * does not mask active or check scanningType.
         */
        override fun invoke(state: EntranceButtonState): EntranceButtonState =
            state.copy(status = 3, scanningStatus = 6)
    }

    class LoggingCollectRunner(
        private val flow: Flow<EntranceButtonState>,
        private val component: EntranceBtnComponent
    ) {
        suspend fun collectInto(downstream: FlowCollector<EntranceButtonState>) {
            flow.collect(LoggingFlowCollector(downstream, component))
        }
    }

    class LoggingFlowCollector(
        private val downstream: FlowCollector<EntranceButtonState>,
        private val component: EntranceBtnComponent
    ) : FlowCollector<EntranceButtonState> {
        override suspend fun emit(value: EntranceButtonState) {
            // Logs the shared state, not the value being forwarded.
            Log.d("EntranceBtnComponent", "EntranceBtnStateFlow.value=${component.stateFlow.value}")
            downstream.emit(value)
        }
    }

    object SelfFlowMapperAlt : (EntranceButtonState) -> EntranceButtonState {
        /**
         * Same mapping as SelfFlowMapper.
         */
        override fun invoke(state: EntranceButtonState): EntranceButtonState =
            state.copy(status = 3, scanningStatus = 6)
    }
}
