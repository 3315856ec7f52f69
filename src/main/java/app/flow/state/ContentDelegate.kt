/*
 * Pushes ContentState into the list's view holders in two ways. A holder is updated as it binds,
 * and every holder bound at that moment is updated each time the state flow emits, both reading
 * the flow's latest value.
 */
package app.flow.state

import androidx.lifecycle.lifecycleScope
import app.component.ComponentViewHolder
import binding.bind
import com.baidu.newapp.list.container.flow.content.ContentComponent
import component.ComponentContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Tells the cards of a flow list which one is selected and how the list scrolls: each bound card
 * hears the content's selected page and scroll state, and the load-more footer whether the next page
 * loads.
 */
class ContentDelegate(val componentContext: ComponentContext, val host: ContentComponent) {
    fun bind() {
        host.adapter.onHolderBound = { dispatch(it) }
        host.stateSource().onEach {
            // toList() snapshots the bound holders first, so the loop does not walk the live
            // collection while dispatching.
            host.adapter.boundHolders.toList().forEach { holder -> dispatch(holder) }
        }.launchIn(host.lifecycleScope)
        // The list's footer shows while the next page loads.
        host.tplRegister.loadMoreComponent?.let { bind(it, host.stateSource()).invoke(LoadMoreStateHandler(it)) }
    }

    private fun dispatch(holder: ComponentViewHolder) {
        val state = host.stateSource().value
        // For example, with curPos 3 the holder at adapter position 3 gets true and every other
        // holder gets false, all with the same scrollState.
        holder.template.updateSelection(holder.bindingAdapterPosition == state.curPos, state.scrollState)
    }
}
