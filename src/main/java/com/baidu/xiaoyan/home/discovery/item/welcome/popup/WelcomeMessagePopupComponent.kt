/*
 * Chains status checks onto a flow of WelcomeMessagePopupState. reportVoiceStatus and
 * handleResults each build a new flow that collects the upstream into a collector wrapping the new
 * flow's own collector. Applying them in sequence runs their checks in call order.
 * VoiceStatusCollector always forwards each state, while ResultCollector and StateCollector keep
 * some states and forward the rest unchanged and in upstream order.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome.popup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import app.broadcast.welcome.WelcomeMessagePopupState

class WelcomeMessagePopupComponent(
    context: BaseViewContext,
    private val viewModel: WelcomeMessagePopupViewModel
) : BaseUIComponent(context) {

    // Passes every state on, reporting its status to the view model first.
    private fun Flow<WelcomeMessagePopupState>.reportVoiceStatus(): Flow<WelcomeMessagePopupState> = flow {
        // this@reportVoiceStatus names the upstream flow; a bare this here would be the builder's
        // FlowCollector, which is passed as the downstream instead.
        this@reportVoiceStatus.collect(VoiceStatusCollector(this))
    }

    // Consumes states with status 1 and passes all others on.
    private fun Flow<WelcomeMessagePopupState>.handleResults(): Flow<WelcomeMessagePopupState> = flow {
        this@handleResults.collect(ResultCollector(this))
    }

    private inner class VoiceStatusCollector(private val downstream:
                                             FlowCollector<WelcomeMessagePopupState>) : FlowCollector<WelcomeMessagePopupState> {
        override suspend fun emit(value: WelcomeMessagePopupState) {
            value.status.let {
                // Status 1 is not reported as a voice status.
                if (it != 1) {
                    viewModel.setVoiceStatus(it)
                }
            }
            // Because the report comes first, the view model already holds a state's status before
            // downstream collectors receive that state.
            downstream.emit(value)
        }
    }

    private inner class ResultCollector(private val downstream:
                                        FlowCollector<WelcomeMessagePopupState>) : FlowCollector<WelcomeMessagePopupState> {
        override suspend fun emit(value: WelcomeMessagePopupState) {
            if (value.status == 1) {
                // A state with status 1 never reaches downstream from here.
                handleState(value)
            } else {
                downstream.emit(value)
            }
        }
    }

    private inner class StateCollector(private val downstream:
                                       FlowCollector<WelcomeMessagePopupState>) : FlowCollector<WelcomeMessagePopupState> {
        override suspend fun emit(value: WelcomeMessagePopupState) {
            when (value.status) {
                // Status 5 is consumed here and not passed on.
                5 -> {
                    handleState(value)
                    // finishState runs only after handleState has returned for the same state.
                    finishState(value)
                }
                else -> {
                    downstream.emit(value)
                }
            }
        }
    }
}
