/*
 * Drives one text view's visibility from the component's value flow: after binding, each distinct
 * FlowBuilder value shows the view when isShow is true and hides it otherwise. The view is built
 * lazily and starts hidden. A wrapper flow casts upstream values to FlowBuilder before
 * deduplication, and both that pipeline and the raw flow run in the lifecycle scope.
 */
package com.baidu.xiaoyan.home.discovery.item.album

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.baidu.newapp.list.container.flow.item.FlowItemComponent
import component.ComponentContext
import component.ComponentIntent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import ln0.FlowBuilder
import app.flow.model.FlowItemState

class RoleAlbumComponent(componentContext: ComponentContext) : FlowItemComponent<ComponentIntent, FlowItemState>(componentContext) {

    /**
     * Holds one initial state built from a fresh FlowBuilder; nothing in this class updates it
     * afterwards.
     */
    private val albumState: MutableStateFlow<FlowItemState> = MutableStateFlow(FlowItemState(FlowBuilder()))

    override fun stateSource(): MutableStateFlow<FlowItemState> = albumState

    override fun reduce(intent: ComponentIntent): FlowItemState? {
        return null
    }

    /**
     * Created on first access; if the inflated root is not a TextView, a plain TextView is used
     * instead. Either way it starts hidden, so nothing shows before the first value arrives.
     */
    private val textViewLazy: Lazy<TextView> = lazy {
        val view = View.inflate(componentContext.context, 2131886457, null)
        val finalView = if (view is TextView) {
            view
        } else {
            TextView(componentContext.context)
        }
        finalView.visibility = View.GONE
        return@lazy finalView
    }

    fun getTextView() = textViewLazy.value

    override fun getView(): TextView = getTextView()

    override fun onBind() {
        super.onBind()
        val findFlow = valueFlow
        // Casts each value to FlowBuilder, then drops consecutive equal values so visibility is
        // set again only when the value changes.
        val distinctFlow = AlbumFlowWrapper(findFlow).distinctUntilChanged()
        // Shows the text view only while the album state is visible, then passes the value on.
        flow<FlowBuilder> {
            distinctFlow.collect(object : FlowCollector<FlowBuilder> {
                override suspend fun emit(value: FlowBuilder) {
                    if (value.isShow) {
                        getTextView().visibility = View.VISIBLE
                    } else {
                        getTextView().visibility = View.GONE
                    }
                    this@flow.emit(value)
                }
            })

        }.launchIn(lifecycleScope)
        findFlow.launchIn(lifecycleScope)
    }

    override fun intents(): Flow<ComponentIntent> {
        return merge()
    }


    // Re-emits every upstream value as a FlowBuilder.
    private class AlbumFlowWrapper(val flow: Flow<Any?>) :
        Flow<FlowBuilder> {
        override suspend fun collect(collector: FlowCollector<FlowBuilder>) {
            flow.collect(AlbumCollectorWrapper(collector))
        }

        private class AlbumCollectorWrapper(val collector: FlowCollector<FlowBuilder>) :
            FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Throws ClassCastException for any value that is not a FlowBuilder, including
                // null.
                collector.emit(value as FlowBuilder)
            }
        }
    }
}
