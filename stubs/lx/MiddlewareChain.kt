/*
 * Stand-in for the host's component-framework middleware chain: hands an action to the next
 * middleware of the store; past the last one the action itself is the chain's result.
 */
package lx

import com.baidu.searchbox.feed.detail.frame.Action

class MiddlewareChain(private val index: Int) {
    fun proceed(store: ArchStore, action: Action): Action {
        val middleware = store.middlewares.getOrNull(index) ?: return action
        return middleware.apply(store, action, MiddlewareChain(index + 1))
    }
}
