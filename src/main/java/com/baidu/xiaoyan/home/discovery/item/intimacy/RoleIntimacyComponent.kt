package com.baidu.xiaoyan.home.discovery.item.intimacy

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.request.ImageRequestBuilder
import component.ComponentContext
import component.ComponentIntent
import esflow.EsFlow
import app.flow.model.FlowItemState
import flowmodel.updateExtendState
import intimacy.IntimacyManagerRegistry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import app.signal.ImageSignal
import app.signal.IntimacySignalData
import stateflow.MutableState
import stateflow.StateFlowFactory

class RoleIntimacyComponent(componentContext: ComponentContext) :
    FlowItemComponent(componentContext) {

    var stateFlow: MutableState<FlowItemState> = StateFlowFactory.create(FlowItemState(EsFlow()))

    override fun getState(): MutableState<FlowItemState> {
        return stateFlow
    }

    val iconViewLazy: Lazy<SimpleDraweeView> = lazy {
        SimpleDraweeView(componentContext.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    val iconView: SimpleDraweeView
        get() = iconViewLazy.value

    override fun subscribeSignals() {
        super.subscribeSignals()
        subscribe(this, ImageSignal::class).invoke { data: IntimacySignalData ->
            // Only apply the level when the signal targets this item's character
            if (data.characterId.isNotEmpty()) {
                // Throws ClassCastException if the current item is not an EsFlow.
                val itemFlow = currentFlow() as EsFlow
                if (itemFlow.characterId == data.characterId) {
                    // Replaces the whole state value with a copy carrying the new level, so state
                    // observers see a new value.
                    getState().value = updateExtendState(getState().value) { copy(intimacyLevel = data.intimacyLevel) }
                }
            }
        }
    }

    override fun getView(): SimpleDraweeView {
        return iconView
    }

    override fun observeState() {
        super.observeState()
        val itemStates = flow { itemFlow().collect { emit(it) } }
        // distinctUntilChanged skips rebinding the icon when an equal item is emitted again.
        itemStates.map { it as EsFlow }.distinctUntilChanged().transform { flow ->
            val response =
                IntimacyManagerRegistry.getIntimacyManager().getIntimacyLevel(flow.intimacyLevel ?: "")
            if (response == null) {
                // Visibility is set on both branches so the same view never keeps its previous
                // state.
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(response.discoverIcon))
                    .setRequestPriority(Priority.HIGH).build()
                iconView.setImageRequest(request)
            }
            emit(flow)
        }.launchIn(lifecycleScope)
        // Each launchIn starts its own collection of itemFlow(), because this flow is cold.
        itemStates.launchIn(lifecycleScope)
    }

    override fun resolveIntent(intent: ComponentIntent): FlowItemState? {
        return null
    }

    override fun createUpdateFlow(): Flow<FlowItemState> {
        // merge() with no sources emits nothing and completes at once.
        return merge()
    }
}
