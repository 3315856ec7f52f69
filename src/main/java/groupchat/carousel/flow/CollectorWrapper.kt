/*
 * Wraps a collector so each ChatModel goes through FlowProcessors.process first and only then
 * reaches the downstream collector.
 */
package groupchat.carousel.flow

import app.feed.FlowProcessors
import chat.ChatModel
import kotlinx.coroutines.flow.FlowCollector

class CollectorWrapper(private val downstream: FlowCollector<ChatModel>)  : FlowCollector<ChatModel>{
    override suspend fun emit(value: ChatModel) {
        FlowProcessors.process(value)
        downstream.emit(value)
    }

}
