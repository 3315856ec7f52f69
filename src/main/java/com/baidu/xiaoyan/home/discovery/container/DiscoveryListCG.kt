package com.baidu.xiaoyan.home.discovery.container

import androidx.recyclerview.widget.RecyclerView
import app.discover.FpsMonitorController
import discovery.ListSignal
import app.signal.ActionSignal
import app.signal.VisibilityChangedEvent
import com.baidu.xiaoyan.home.discovery.error.DiscoveryErrorComponent
import data.carousel.groupchat.DiscoveryCarouselGroupChat
import component.ComponentContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import chat.ChatModel

class DiscoveryListCG {
    class ErrorComponentFactory(private val owner: ComponentContext) : () -> DiscoveryErrorComponent {
        override fun invoke(): DiscoveryErrorComponent {
            return DiscoveryErrorComponent(owner)
        }
    }
    class VisibilityEventEmitter(
        private val owner: DiscoveryListCG,
        private val time: Long,
        private val visible: Boolean
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // If no ActionSignal is registered on the bus, the safe call skips emitting and the
            // event is lost.
            owner.signals.bus.get(ActionSignal::class)?.emit(
                VisibilityChangedEvent(
                    time = time,
                    visible = visible
                )
            )
        }
    }
    class SignalCollector(
        private val owner: DiscoveryListCG
    ) : suspend (ProducerScope<ListSignal>) -> Unit {
        // Keeps the change callback wired to the channel until the channel is closed.
        override suspend fun invoke(flow: ProducerScope<ListSignal>) {
            owner.onChangedCallback = SendSignalAction(flow)
            // awaitClose suspends until the channel closes, so the callback has to be set before
            // this call. Clearing it on close means later changes send nothing.
            flow.awaitClose(ClearSignalAction(owner))
        }

        class SendSignalAction(
            private val channel: ProducerScope<ListSignal>
        ) : () -> Unit {
            override fun invoke() {
                // trySend never suspends the caller. If the channel is closed or its buffer is
                // full, the signal is dropped and the failed result is ignored.
                channel.trySend(ListSignal.UnitSignal)
            }
        }

        class ClearSignalAction(
            private val owner: DiscoveryListCG
        ) : () -> Unit {
            override fun invoke() {
                owner.onChangedCallback = null
            }
        }
    }
    class ScrollListenerFactory(private val owner: DiscoveryListCG) : () -> FpsMonitorController {
        override fun invoke(): FpsMonitorController {
            // Each call builds a new controller, and the same listener passes through both
            // actions. Removal only works for the listener that was added.
            return FpsMonitorController().apply {
                onListReady = AddScrollListenerAction(
                    owner = owner
                )
                onListRemoved = RemoveScrollListenerAction(
                    owner = owner
                )
            }
        }

        class AddScrollListenerAction(private val owner: DiscoveryListCG) : (RecyclerView.OnScrollListener) -> Unit {
            override fun invoke(listener: RecyclerView.OnScrollListener) {
                owner.getContentComponent().pages.addOnScrollListener(listener)
            }
        }

        class RemoveScrollListenerAction(private val owner: DiscoveryListCG) : (RecyclerView.OnScrollListener) -> Unit {
            override fun invoke(listener: RecyclerView.OnScrollListener) {
                owner.getContentComponent().pages.removeOnScrollListener(listener)
            }
        }
    }
    class StateFactory2 : () -> ChatModel {
    override fun invoke(): ChatModel {
            // Every ChatModel built here shares the single EmptyStateFactory instance.
            return ChatModel(EmptyStateFactory.instance)
        }
    class EmptyStateFactory : () -> DiscoveryCarouselGroupChat {
            override fun invoke(): DiscoveryCarouselGroupChat {
                return DiscoveryCarouselGroupChat()
            }
            companion object {
                val instance = EmptyStateFactory()
            }
        }
        companion object {
            val instance = StateFactory2()
        }
    }
}
