/*
 * Builds a new FlowRepository on each call from the host's registry entry and q_2.a for the same
 * host, plus a predicate that matches the selected index.
 */
package app.flow.state

import androidx.lifecycle.q_2
import app.livedata.FlowRepository
import app.livedata.toFlowRepository
import registry.ComponentRegistry

class ContentLiveDataProvider constructor(private val owner: ContentDelegate) :
    Function0<FlowRepository> {
    override fun invoke(): FlowRepository {
        return toFlowRepository(
            ComponentRegistry.get(owner.host), q_2.a(owner.host)
        ) {
            // The predicate reads the registry again on every check, so it compares against the
            // current ListState index, and the cast throws if the value is not a ListState.
            it == (ComponentRegistry.get(owner.host).value as ListState).index
        }
    }

}
