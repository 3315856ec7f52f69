/*
 * Collects a service's MutableValue of ChatModel inside a flow launched in the host scope, routing
 * every value through CollectorWrapper.
 */
package groupchat.carousel.flow

import chat.ChatModel
import host.ScopedFlowHost
import state.MutableValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn

class ServiceFlowLauncher(scope: CoroutineScope ):ScopedFlowHost(scope) {

    override fun collectServiceFlow(serviceFlow:MutableValue<ChatModel>){
        flow<ChatModel> {
            // launchIn collects with an empty action, so values end after CollectorWrapper's
            // processing step.
            serviceFlow.collect(CollectorWrapper(this))
        }.launchIn(scope)
    }

}
