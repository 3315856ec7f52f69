/*
 * Renders a bottom guide banner for a feed item and drives its visibility from a single state flow
 * holding a ScrollHintGuideState. The banner is hidden when it is clicked, when a ResultTabB event
 * arrives, or when the item's index becomes 0, each time by copying the current state with isShow
 * set to false. onBind collects that flow, toggles the view and records show and slide reports
 * through ScrollHintState and the reporters.
 */
package com.baidu.xiaoyan.home.discovery.item.guide.bottom

import app.flow.model.FlowItemState
import app.flow.model.flowES
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentIntent
import search.scrollhint.ScrollHintGuideState
import search.scrollhint.NoScrollUpBehavior
import search.scrollhint.ScrollHintReporter
import search.scrollhint.ScrollHintState
import stats.StatsReporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.baidu.xiaoyan.R
import util.dpToPx
import model.ResultTabA
import model.ResultTabB
import component.ComponentContext
import viewext.throttleClick

class ScrollUpBottomGuideComponent(componentContext: ComponentContext) :
    FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    override val context: Context by lazy {
        componentContext.context
    }

    override fun getView(): View = layoutView

    /**
     * Text view with a start-side drawable. It is built lazily on first access to layoutView,
     * which adds it centered.
     */
    val iconImageView: TextView by lazy {
        TextView(context).apply {
            setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context, 2131494095), null, null, null
            )
            compoundDrawablePadding = 4.dpToPx().toInt()
            text = context.getString(2132214334)
            setTextColor(context.getColor(2131363311))
            textSize = 16f
        }
    }

    val layoutView: FrameLayout by lazy {
        FrameLayout(context).apply {
            background = ContextCompat.getDrawable(context, 2131493578)
            addView(
                iconImageView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            )
            // On a throttled click, emits null to the ResultTabA channel if the pipeline holds
            // one, hides the guide and then clears the NoScrollUpBehavior records.
            throttleClick {
                lifecycleScope.launch {
                    componentContext.pipeline.find(ResultTabA::class)?.emit(null)
                    guideState.value = flowES<ScrollHintGuideState>(stateSource().value) { copy(isShow = false) }
                    NoScrollUpBehavior.instance.clearRecords()
                }
            }
        }
    }

    /**
     * Holds the only state of this component. exposedState refers to the same flow instance, so
     * writes here are what stateSource() returns and what onBind observes.
     */
    val guideState = MutableStateFlow(FlowItemState(ScrollHintGuideState()))

    private val exposedState: MutableStateFlow<FlowItemState> = guideState

    override fun intents(): Flow<ComponentIntent> {
        return merge()
    }

    /**
     * Returns no state for any intent. The state changes only through the direct writes to
     * guideState in this class.
     */
    override fun reduce(intent: ComponentIntent): FlowItemState? = null

    override fun stateSource(): MutableStateFlow<FlowItemState> {
        return exposedState
    }

    override fun onReady() {
        super.onReady()
        // Each ResultTabB event hides the guide, keeping the rest of the extended state as it was.
        subscribe<Any?>(this, ResultTabB::class).invoke {
            guideState.value = flowES<ScrollHintGuideState>(stateSource().value) { copy(isShow = false) }
        }
    }

    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)
        // When the item moves to index 0, the guide is hidden and the scroll-up records are reset.
        if (index == 0) {
            guideState.value = flowES<ScrollHintGuideState>(stateSource().value) { copy(isShow = false) }
            NoScrollUpBehavior.instance.clearRecords()
        }
    }

    override fun onBind() {
        super.onBind()
        val stateFlow = stateSource().transform { emit(it) }
        // Shows the guide when requested; otherwise hides it and reports the slide once.
        stateFlow.map { it.extendState as ScrollHintGuideState }.distinctUntilChanged().onEach {
            if (it.isShow) {
                layoutView.visibility = View.VISIBLE
                ScrollHintReporter.reportShow()
                ScrollHintState.setShown(true)
            } else {
                layoutView.visibility = View.GONE
                // Reads mode from the current state value, not from the emitted one. Only mode 1
                // reports a slide.
                if ((stateSource().value.extendState as ScrollHintGuideState).mode == 1) {
                    // The slide is reported only if the guide was marked shown. For example,
                    // isShow true sets the flag; a later hide in mode 1 reports with characterId
                    // and clears the flag.
                    if (ScrollHintState.isShown()) {
                        StatsReporter.report(
                            page = "discover",
                            type = "slide",
                            ext = JSONObject().apply {
                                put("character_id", it.characterId)
                            }
                        )
                    }
                    ScrollHintState.setShown(false)
                }
            }
        }.launchIn(lifecycleScope)
        stateFlow.launchIn(lifecycleScope)
    }
}
