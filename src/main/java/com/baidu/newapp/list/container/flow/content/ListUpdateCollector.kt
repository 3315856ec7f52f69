/*
 * Passes each Int through to the downstream collector, but first pushes the owner's current items
 * into its adapter when the shared state holds data.
 */
package com.baidu.newapp.list.container.flow.content

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class ListUpdateCollector(
    private val downstream: FlowCollector<Int>,
    private val owner: ContentComponent,
    component: ContentComponent
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Both checks read the shared state at emit time rather than the emitted value, so an
        // empty list leaves the view and adapter untouched.
        if (owner.state.value.hasData && owner.state.value.items.isNotEmpty()) {
            owner.listHolder.recyclerView.visibility = View.VISIBLE
            owner.adapter.update(
                owner.state.value.items,
                owner.state.value.revision
            )

            // Posted so the scroll runs after the adapter update.
            if (owner.state.value.page <= 0 && !owner.state.value.hasMore) {
                owner.listHolder.recyclerView.post(ScrollToTopRunnable(owner))
            }

            // Replaces the state with its consumed copy after the update, so later emits see that
            // result.
            owner.state.value = owner.state.value.consume()
        }

        // Reached on every emit, whether or not the list was updated.
        downstream.emit(value)
    }
}
