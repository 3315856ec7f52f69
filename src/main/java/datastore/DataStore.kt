/*
 * Builds an ArchStore by splitting actions into middlewares and reducers, each kind keeping its
 * order and anything else dropped, then puts every item into the state.
 */
package datastore

import com.baidu.searchbox.feed.detail.frame.Middleware
import com.baidu.searchbox.feed.detail.frame.Reducer
import lx.ArchStore
import state.ComponentAwareState

/**
 * A page's store: [items] are the page's state objects, put into [state]; [actions] are the
 * middlewares and reducers its actions run through, in order.
 */
open class DataStore(state: ComponentAwareState, items: List<Any>, actions: List<Any>) :
    ArchStore(state, actions.filterIsInstance<Middleware>().toMutableList(),
        actions.filterIsInstance<Reducer>().toMutableList()) {
    init {
        items.forEach { state.put(it) }
    }
}
