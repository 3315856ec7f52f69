package com.baidu.xiaoyan.home.discovery.item.guide

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import dimen.dp2px
import event.ScrollGuideDismissEvent
import event.ScrollGuideShowEvent
import app.flow.model.FlowItemState
import flowstate.flowES
import flowstate.flowSelfES
import app.guide.state.BaseGuideState
import app.guide.state.ScrollUpGuideState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import network.ConnectionMonitor
import org.json.JSONObject
import stats.reportClick
import stats.reportShow

class ScrollUpGuideComponent(
    componentContext: ComponentContext
) : FlowItemComponent(componentContext) {

    companion object {
        /**
         * This is 131dp in pixels, with the fraction dropped by toInt().
         */
        val guideHeight = dp2px(131).toInt()
    }

    private val guideView = ScrollUpGuideView(componentContext.context)
    override fun getView(): View = guideView
    private val stateFlow = MutableStateFlow(FlowItemState(ScrollUpGuideState()))

    override fun getState(): MutableStateFlow<FlowItemState<ScrollUpGuideState>> = stateFlow

    // Shows the guide once the list is idle at its very top
    private val runnable by lazy {
        Runnable {
            // Show only when connected and the list is at offset 0 with no position. Clearing
            // isProactivelyCancel marks this as a fresh show, not a dismissal.
            if (ConnectionMonitor.instance.isConnected() && scrollInfo.offset == 0 && scrollInfo.position == RecyclerView.NO_POSITION) {
                getState().flowSelfES {
                    copy(
                        isShow = true,
                        isProactivelyCancel = false
                    )
                }
            }
        }
    }

    fun getStopRunnable() = runnable

    override fun onVisibilityChanged(visibility: Int) {
        super.onVisibilityChanged(visibility)
    }

    override fun onStart() {
        super.onStart()
        val state = getState()
        // This is a cold wrapper, so each launchIn below starts its own collection of the state.
        val stateFlow = flow { state.collect { emit(it) } }
        stateFlow
            .map { it.extendState }
            .distinctUntilChanged()
            .transform { guideState ->
                // Showing happens in its own coroutine; only hidden states go further
                if (guideState.isShow) {
                    lifecycleScope.i {
                        // hasShown() stops a second display. Returning here also skips the show
                        // event and the show report.
                        if (ScrollUpGuideView.hasShown()) {
                            return@i
                        }
                        guideView.show()
                        componentContext.eventBus.get(ScrollGuideShowEvent::class)?.emit(null)
                        val extra = JSONObject().apply {
                            put("character_id", getState().value.extendState.characterId)
                        }
                        reportShow(
                            page = "discover",
                            type = "slide",
                            ext = extra
                        )
                    }
                } else {
                    // Only hidden states get this far, and the next step turns them into
                    // guideView.hide().
                    emit(guideState)
                }
            }
            .transform { guideState ->
                if (!guideState.isShow) {
                    guideView.hide()
                } else {
                    emit(guideState)
                }
            }
            .launchIn(lifecycleScope)

        stateFlow.launchIn(lifecycleScope)
    }

    fun createStopFlow() = callbackFlow<BaseGuideState> {
        // The view calls this when the guide stops. It sends the dismiss event and queues
        // StopGuide into getEvents().
        guideView.stopGuideAnimalCallback = {
            lifecycleScope.i {
                componentContext.eventBus.get(ScrollGuideDismissEvent::class)?.emit(null)
            }
            trySend(BaseGuideState.StopGuide)
        }
        // Clearing the callback when collection ends keeps the view from calling into a closed
        // channel.
        awaitClose {
            guideView.stopGuideAnimalCallback = null
        }
    }

    override fun getEvents(): Flow<BaseGuideState> {
        return merge(
            createStopFlow()
        )
    }

    /**
     * StopGuide marks the guide hidden and proactively cancelled. The onStart pipeline then hides
     * the view.
     */
    override fun handleIntent(intent: BaseGuideState): FlowItemState<ScrollUpGuideState> {
        return when (intent) {
            is BaseGuideState.StopGuide -> {
                getState().value.flowES {
                    copy(
                        isShow = false,
                        isProactivelyCancel = true
                    )
                }
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        // If the guide is still showing when the item becomes visible, hide it and send a dismiss
        // event. This is reported as a click, not a show.
        if (guideView.visibility == View.VISIBLE) {
            guideView.hide()
            lifecycleScope.i {
                componentContext.eventBus.get(ScrollGuideDismissEvent::class)?.emit(null)
            }
            val extra = JSONObject().apply {
                put("character_id", getState().value.extendState.characterId)
            }
            reportClick(
                page = "discover",
                type = "slide",
                ext = extra
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending post of the show runnable, so it can't set isShow after destroy.
        guideView.removeCallbacks(getStopRunnable())
    }
}
