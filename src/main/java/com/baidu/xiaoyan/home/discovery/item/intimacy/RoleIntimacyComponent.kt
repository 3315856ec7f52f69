/*
 * Shows an intimacy badge image for a flow item and hides it when the item's level has no entry.
 * The item state is held in badgeState. Intimacy signals for the bound item's character write a
 * new intimacyLevel into that state. onBind watches the item values, looks up each distinct level
 * in the registry's intimacy manager and loads that level's discover icon. The component handles
 * no intents of its own.
 */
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
import app.flow.model.flowES
import intimacy.IntimacyManagerRegistry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import app.signal.ImageSignal
import app.signal.IntimacyLevelSignalData as IntimacySignalData
import kotlinx.coroutines.flow.MutableStateFlow

class RoleIntimacyComponent(componentContext: ComponentContext) :
    FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    /**
     * Backing state for stateSource, seeded with a default EsFlow; the signal handler replaces its
     * value with a copy that carries the new level.
     */
    var badgeState: MutableStateFlow<FlowItemState> = MutableStateFlow(FlowItemState(EsFlow()))

    override fun stateSource(): MutableStateFlow<FlowItemState> {
        return badgeState
    }

    /**
     * The view is created on first access through iconView or getView and fills its parent.
     */
    val iconViewLazy: Lazy<SimpleDraweeView> = lazy {
        SimpleDraweeView(componentContext.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    val iconView: SimpleDraweeView
        get() = iconViewLazy.value

    override fun onReady() {
        super.onReady()
        subscribe<IntimacySignalData>(this, ImageSignal::class).invoke { data: IntimacySignalData ->
            // Only apply the level when the signal targets this item's character
            if (data.characterId.isNotEmpty()) {
                val itemFlow = value as EsFlow
                if (itemFlow.characterId == data.characterId) {
                    // The copy block changes only intimacyLevel, and assigning the result to the
                    // state flow lets its collectors see the new level.
                    stateSource().value = flowES<EsFlow>(stateSource().value) { copy(intimacyLevel = data.intimacyLevel) }
                }
            }
        }
    }

    override fun getView(): SimpleDraweeView {
        return iconView
    }

    override fun onBind() {
        super.onBind()
        val itemStates = flow { valueFlow.collect { emit(it) } }
        // distinctUntilChanged skips the lookup and the image request when an equal item is
        // emitted again.
        itemStates.map { it as EsFlow }.distinctUntilChanged().transform { flow ->
            val response =
                IntimacyManagerRegistry.getIntimacyManager().getIntimacyLevel(flow.intimacyLevel ?: "")
            // A null level is looked up as an empty string; when the manager returns no entry, the
            // badge is hidden rather than left showing an earlier icon.
            if (response == null) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(response.discoverIcon))
                    .setRequestPriority(Priority.HIGH).build()
                iconView.setImageRequest(request)
            }
            // The item is emitted unchanged, so this chain is collected only for its effects on
            // the view.
            emit(flow)
        }.launchIn(lifecycleScope)
        itemStates.launchIn(lifecycleScope)
    }

    override fun reduce(intent: ComponentIntent): FlowItemState? {
        // No intents are handled, so reduce never yields a state, and intents returns an empty
        // merged flow.
        return null
    }

    override fun intents(): Flow<ComponentIntent> {
        return merge()
    }
}
