/*
 * Collects the adore event flow, reacts to a cancel action and applies visibility signals to the
 * component's state. collectAdoreFlow suspends while the event flow is collected by an
 * AdoreEventCollector built from the given collector and component. AdoreCancelHandler dismisses
 * the menu held in a ref, submits the item, then reports a cancel statistic. AdoreSignalHandler
 * copies a matching event's signal into the state flow's value.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import app.discover.ubc.DiscoverUbcReporter
import flowstate.updateExtendState
import app.signal.VisibilityChangedEvent
import com.baidu.xiaoyan.widget.menu.CommonMenuView
import stats.StatsReporter
import adoremodel.AdoreState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdoreComponent {
    private suspend fun collectAdoreFlow(
        eventFlow: Flow<Any?>,
        flowCollector: FlowCollector<Any?>,
        component: AdoreComponent
    ) {
        eventFlow.collect(
            AdoreEventCollector(
                flowCollector,
                component
            )
        )
    }

    /**
     * The menu is read from the ref at call time, so one stored after construction is still
     * dismissed; a null element skips dismissal.
     */
    inner class AdoreCancelHandler(
        private val adoreTmpRef: Ref.ObjectRef<CommonMenuView?>
    ) : (Int, Long, Int) -> Unit {
        override fun invoke(event: Int, langItem: Long, index: Int) {
            onAdoreCancel(event, langItem, index)
        }

        private fun onAdoreCancel(event: Int, langItem: Long, index: Int) {
            adoreTmpRef.element?.animateDismiss()
            submitAdore(langItem)
            StatsReporter.report(
                null,
                null,
                "discover",
                "chat_tool",
                null,
                DiscoverUbcReporter.instance.buildExtJson(mapOf("chat_tool" to "cancel_adore"))
            )
        }
    }

    inner class AdoreSignalHandler : (VisibilityChangedEvent) -> Unit {
        override fun invoke(event: VisibilityChangedEvent) {
            onSignal(event)
        }

        private fun onSignal(event: VisibilityChangedEvent) {
            // Signals meant for another id are ignored.
            if (extendState().id != event.id) {
                return
            }
            // Reads the current value, then assigns the copy that updateExtendState builds with
            // AdoreSignalTransform.
            stateFlow().value =
                stateFlow().value.updateExtendState(AdoreSignalTransform(event))
        }

        class AdoreSignalTransform(private val event: VisibilityChangedEvent) :
            (AdoreState) -> AdoreState {
            override operator fun invoke(viewState: AdoreState): AdoreState {
                return viewState.withSignal()
            }

            private fun AdoreState.withSignal(): AdoreState {
                // copy keeps every other field and replaces only signal.
                return copy(signal = event.signal)
            }
        }
    }
}
