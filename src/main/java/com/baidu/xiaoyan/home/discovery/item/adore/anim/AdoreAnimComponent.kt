/*
 * A card slot that shows or hides a heart image following the isShow flag of its AdoreAnimUiState.
 * The component owns its state flow, which starts from a default AdoreAnimUiState, and its view,
 * which starts gone. onBind then watches valueFlow and mirrors each change of isShow onto the
 * view's visibility.
 */
package com.baidu.xiaoyan.home.discovery.item.adore.anim

import adore.anim.ui.AdoreAnimUiState
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.flow.model.FlowItemState
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.baidu.xiaoyan.R
import component.ComponentContext
import component.ComponentIntent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * The card's follow ("adore") animation slot: shows its heart while its state says so.
 */
class AdoreAnimComponent(componentContext: ComponentContext) :
    FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    private val animState = MutableStateFlow(FlowItemState(AdoreAnimUiState()))

    private val heartView = ImageView(componentContext.context).apply {
        setImageResource(R.drawable.discovery_adore_anim_heart)
        visibility = View.GONE
    }

    override fun stateSource(): MutableStateFlow<FlowItemState> = animState

    override fun getView(): View = heartView

    override fun onBind() {
        super.onBind()
        // Every value must be an AdoreAnimUiState for this cast. distinctUntilChanged skips
        // repeats, so a state change that keeps isShow the same does not touch the view.
        valueFlow.map { (it as AdoreAnimUiState).isShow }.distinctUntilChanged().onEach {
            heartView.visibility = if (it) View.VISIBLE else View.GONE
        }.launchIn(lifecycleScope)
    }
}
