/*
 * Shows one full-screen image whose URL comes from the component's state. Item states are held in
 * a MutableStateFlow, mapped to image states by ComponentFlow, and filtered so consecutive equal
 * states are skipped. They are then passed to ImageSetCollector, which loads each URL into the
 * view. Intents are empty and reduce returns null, so nothing here changes the state after it is
 * created.
 */
package com.baidu.xiaoyan.home.discovery.item.image

import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import app.flow.model.FlowItemState
import app.fullscreen.image.FullScreenImageComponentState as FullScreenImageState
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.facebook.drawee.view.SimpleDraweeView
import component.ComponentContext
import component.ComponentIntent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge

class FullScreenImageComponent(componentContext: ComponentContext) : FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    /**
     * Starts with a default image state, and a StateFlow always holds a value, so the first
     * collection emits at once.
     */
    private val imageState: MutableStateFlow<FlowItemState> = MutableStateFlow(FlowItemState(extendState = FullScreenImageState()))

    internal val imageView = SimpleDraweeView(componentContext.context).apply {
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
    }

    override fun stateSource() = imageState

    override fun onBind() {
        super.onBind()
        val stateFlow = stateSource()
        // Shows the image of each distinct image state.
        val componentFlow = ComponentFlow(stateFlow).distinctUntilChanged()
        val imageFlow = flow<FullScreenImageState> {
            componentFlow.collect(ImageSetCollector(this, this@FullScreenImageComponent))
        }

        // Both collections run in lifecycleScope and stop when it is cancelled; each further call
        // to onBind starts another pair.
        imageFlow.launchIn(lifecycleScope)
        stateFlow.launchIn(lifecycleScope)
    }

    override fun intents(): Flow<Nothing> = merge()

    override fun reduce(intent: ComponentIntent): FlowItemState? = null

    override fun getView(): SimpleDraweeView = imageView
}
