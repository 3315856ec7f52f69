/*
 * Stand-in for the host's component-framework store: a dispatched action runs through the
 * middlewares in order (a middleware may dispatch further actions, which run at once), then,
 * unless a middleware consumed it, through every reducer, each handing its state to the next.
 */
package lx

import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Consumer
import com.baidu.searchbox.feed.detail.frame.Middleware
import com.baidu.searchbox.feed.detail.frame.Reducer

open class ArchStore(
    state: State,
    val middlewares: MutableList<Middleware> = mutableListOf(),
    val reducers: MutableList<Reducer> = mutableListOf(),
) {
    var state: State = state
        private set

    fun dispatch(action: Action) {
        val result = MiddlewareChain(0).proceed(this, action)
        if (result === Consumer.instance) return
        for (reducer in reducers) {
            state = reducer.reduce(state, result)
        }
    }

    fun <T> findState(clazz: Class<T>): T? = state.findState(clazz)
}
