/*
 * Before forwarding each status value, flushes a pending refresh into the list: if state is
 * refreshing with data, it shows the recycler, sets adapter items and resets state.
 */
package com.baidu.newapp.list.container.flow.content

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class RecyclerUpdateCollector(
    private val downstream: FlowCollector<Any?>,
    private val component: ContentComponent
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A non-Int value throws ClassCastException before any UI work.
        val status = value as Int
        // Push pending refreshed data to the list before passing the value on
        if (component.stateSource().value.isRefreshing && component.stateSource().value.datas.isNotEmpty()) {
            component.getRefreshView().recyclerView.visibility = View.VISIBLE
            component.getAdapter().setItems(component.stateSource().value.datas)
            val curPos = component.stateSource().value.curPos
            // Only a curPos of zero or below scrolls to the top at the saved offset and reports
            // page 0 selected; otherwise scrolling is left alone.
            if (curPos <= 0) {
                component.getLayoutManager().scrollToPositionWithOffset(0, component.stateSource().value.offset)
                component.pageSelectedCallback?.invoke(0)
            }
            component.stateSource().value = component.stateSource().value.reset()
        }
        downstream.emit(value)
    }
}
