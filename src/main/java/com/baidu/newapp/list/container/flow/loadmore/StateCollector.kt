/*
 * Acts as a pass-through collector that updates the load-more container's visibility from each
 * value's state before forwarding that value downstream.
 */
package com.baidu.newapp.list.container.flow.loadmore

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import listintent.AuthErrorRunnable
import listintent.LoadMoreView

class StateCollector constructor(
    val downstream: FlowCollector<Any?>,
    val component: LoadMoreComponent
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Any value that is not an AuthErrorRunnable throws ClassCastException here and stops
        // collection.
        value as AuthErrorRunnable
        // State 1 shows the container, any other state hides it
        if (component.containerView !is LoadMoreView) {
            component.containerView.visibility = if (value.state == 1) View.VISIBLE else View.GONE
        } else if (value.state == 1) {
            (component.containerView as LoadMoreView).show()
        } else {
            (component.containerView as LoadMoreView).hide()
        }
        // Forwarding happens only after the view update, so downstream sees each value once its
        // visibility is applied.
        downstream.emit(value)
    }
}
