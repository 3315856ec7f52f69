/*
 * Passes an action on to the given store's dispatch.
 */
package ta0

import com.baidu.searchbox.feed.detail.frame.Action
import lx.ArchStore

object StoreDispatcher {
    fun dispatchAction(store: ArchStore, action: Action) = store.dispatch(action)
}
