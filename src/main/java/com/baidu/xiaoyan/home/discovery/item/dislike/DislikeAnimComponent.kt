/*
 * A card overlay that plays or hides a DislikeAnimView following the isShow flag of its
 * DislikeAnimState. It owns its state flow, which starts from a default DislikeAnimState, and its
 * view, which starts gone. onBind closes a loop: state changes call show or hide on the view, and
 * the view's dismiss callback writes isShow = false back into the same state, which in turn calls
 * hide.
 */
package com.baidu.xiaoyan.home.discovery.item.dislike

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.flow.model.FlowItemState
import app.flow.model.flowSelfES
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import component.ComponentIntent
import dislike.DislikeAnimState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * A card's dislike overlay: plays the dislike animation while its state says shown, and marks
 * itself hidden again when the animation has ended.
 */
class DislikeAnimComponent(componentContext: ComponentContext) :
    FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    private val animState = MutableStateFlow(FlowItemState(DislikeAnimState()))

    private val animView = DislikeAnimView(componentContext.context).apply { visibility = View.GONE }

    override fun stateSource(): MutableStateFlow<FlowItemState> = animState

    override fun getView(): View = animView

    /** The overlay's own state, each change once. */
    fun dislikeStateFlow(): Flow<DislikeAnimState> =
        valueFlow.map { it as DislikeAnimState }.distinctUntilChanged()

    override fun onBind() {
        super.onBind()
        // flowSelfES updates animState by copying its current DislikeAnimState with isShow set to
        // false.
        animView.dismiss = { animState.flowSelfES<DislikeAnimState> { copy(isShow = false) } }
        dislikeStateFlow().onEach { if (it.isShow) animView.show() else animView.hide() }
            .launchIn(lifecycleScope)
    }
}
