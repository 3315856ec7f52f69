/*
 * Curried binder that takes a mapping function and passes the stored flow and that function,
 * wrapped in a ServiceAdapter, to the service's forward call.
 */
package app.flow2

import kotlinx.coroutines.flow.Flow
import chat.flow.ChannelService

internal class ServiceBinder(
    private val service: ChannelService,
    private val flow: Flow<Any?>
) : ((Any?) -> Any?) -> Unit {
    override fun invoke(asService: (Any?) -> Any?) {
        service.forward(flow, ServiceAdapter(asService))
    }
}
