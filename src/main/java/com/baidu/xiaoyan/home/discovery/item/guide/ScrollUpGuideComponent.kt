/*
 * Drives a scroll-up guide overlay inside a flow list item, with one MutableStateFlow of
 * FlowItemState wrapping a ScrollUpGuideState as its state. A posted Runnable sets isShow to true.
 * onStart collects distinct guide states and either shows the view once, with a show signal and a
 * stats report, or hides it. When the view's stop callback fires, createStopFlow sends a
 * ScrollUpGuide intent, which reduce turns into a hidden, proactively cancelled state. Deselecting
 * the item while the guide is visible hides it and reports a click, and onDestroy removes the
 * pending Runnable.
 */
package com.baidu.xiaoyan.home.discovery.item.guide

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import util.DensityUtils.dpToPx as dp2px
import signal.GuideCancelSignal as ScrollGuideDismissEvent
import signal.GuideScrollSignal as ScrollGuideShowEvent
import app.flow.model.FlowItemState
import app.flow.model.flowES
import app.flow.model.flowSelfES
import component.ComponentIntent
import kotlinx.coroutines.launch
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
import account.ConnectionMonitor
import org.json.JSONObject
import stats.StatsReporter

class ScrollUpGuideComponent(
    componentContext: ComponentContext
) : FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    companion object {
        /**
         * Guide height in pixels, converted from 131 dp and truncated to an Int.
         */
        val guideHeight = dp2px(131).toInt()
    }

    private val guideView = ScrollUpGuideView(componentContext.context)
    override fun getView(): View = guideView
    /**
     * Starts with a default ScrollUpGuideState. getState and stateSource return this same
     * instance, so writes through either one reach the onStart pipeline and reduce.
     */
    private val guideState = MutableStateFlow(FlowItemState(ScrollUpGuideState()))

    fun getState(): MutableStateFlow<FlowItemState> = guideState

    override fun stateSource(): MutableStateFlow<FlowItemState> = guideState

    // Shows the guide once the list is idle at its very top
    private val runnable by lazy {
        Runnable {
            // Show only when connected and the list is at rest with no card selected before. Clearing
            // isProactivelyCancel marks this as a fresh show, not a dismissal.
            if (ConnectionMonitor.instance.isNetWorkConnected && state.scrollState == 0 && state.lastSelectedPos == RecyclerView.NO_POSITION) {
                getState().flowSelfES<ScrollUpGuideState> {
                    copy(
                        isShow = true,
                        isProactivelyCancel = false
                    )
                }
            }
        }
    }

    /**
     * Returns the one lazily created Runnable, so code that posts it and the removeCallbacks call
     * in onDestroy refer to the same object.
     */
    fun getStopRunnable() = runnable

    fun onVisibilityChanged(visibility: Int) {
    }

    override fun onStart() {
        super.onStart()
        val state = getState()
        val stateFlow = flow { state.collect { emit(it) } }
        // distinctUntilChanged drops a guide state equal to the previous one, so emitting the same
        // value again neither reshows nor rehides the view.
        stateFlow
            .map { it.extendState as ScrollUpGuideState }
            .distinctUntilChanged()
            .transform { guideState ->
                // Showing happens in its own coroutine; only hidden states go further
                if (guideState.isShow) {
                    // The shown state is handled in a launched coroutine and never emitted, so it
                    // does not reach the hiding stage below. hasShown stops a second display.
                    lifecycleScope.launch {
                        if (ScrollUpGuideView.hasShown()) {
                            return@launch
                        }
                        guideView.show()
                        componentContext.pipeline.find(ScrollGuideShowEvent::class)?.emit(null)
                        val extra = JSONObject().apply {
                            // characterId is read from the state's current value at report time,
                            // not from the collected guideState.
                            put("character_id", (getState().value.extendState as ScrollUpGuideState).characterId)
                        }
                        StatsReporter.report(type = "show", value = "slide", 
                            page = "discover",
                            ext = extra
                        )
                    }
                } else {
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

    /**
     * Each firing of the view's stop callback sends one ScrollUpGuide intent and, in its own
     * coroutine, emits the dismiss signal if the pipeline has one. Closing the flow clears the
     * callback.
     */
    fun createStopFlow() = callbackFlow<BaseGuideState> {
        guideView.stopGuideAnimalCallback = {
            lifecycleScope.launch {
                componentContext.pipeline.find(ScrollGuideDismissEvent::class)?.emit(null)
            }
            trySend(BaseGuideState.ScrollUpGuide)
        }
        awaitClose {
            guideView.stopGuideAnimalCallback = null
        }
    }

    override fun intents(): Flow<ComponentIntent> {
        return merge<ComponentIntent>(
            createStopFlow()
        )
    }

    /**
     * Maps the stop intent onto a copy of the current state with isShow false and
     * isProactivelyCancel true. Any other intent returns null.
     */
    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return when (intent) {
            is BaseGuideState.ScrollUpGuide -> {
                flowES<ScrollUpGuideState>(getState().value) {
                    copy(
                        isShow = false,
                        isProactivelyCancel = true
                    )
                }
            }
            else -> null
        }
    }

    override fun onDeselected() {
        super.onDeselected()
        // Only a visible guide is hidden, signalled and reported, so deselecting while the guide
        // is already hidden does nothing more.
        if (guideView.visibility == View.VISIBLE) {
            guideView.hide()
            lifecycleScope.launch {
                componentContext.pipeline.find(ScrollGuideDismissEvent::class)?.emit(null)
            }
            val extra = JSONObject().apply {
                put("character_id", (getState().value.extendState as ScrollUpGuideState).characterId)
            }
            StatsReporter.report(type = "click", value = "slide", 
                page = "discover",
                ext = extra
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes a show still pending in the view's queue so it cannot run after destroy.
        guideView.removeCallbacks(getStopRunnable())
    }
}
